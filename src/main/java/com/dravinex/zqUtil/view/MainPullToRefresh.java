/*
 * Pull-to-refresh frame with a MainLoadingLayout header. Besides the user's own pull, callers can
 * set the header offset directly through syncPull, syncRefreshing and setHeaderScroll, so another
 * page's pull or refresh can be copied here. The refreshing flag decides which of these calls take
 * effect. Start, move and cancel of a pull are reported only to a listener that is a
 * MainRefreshCallback.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import com.dravinex.zqUtil.view.pulltorefresh.Mode;
import com.dravinex.zqUtil.view.pulltorefresh.PullToRefreshBase;
import com.dravinex.zqUtil.view.pulltorefresh.support.BaseLoadingLayout;
import com.dravinex.zqWeather.WeatherData;

/**
 * The main card's pull-to-refresh frame; its header can be mirrored onto the other city pages.
 */
public class MainPullToRefresh extends PullToRefreshBase {

    public MainPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final BaseLoadingLayout createLoadingLayout(Context context) {
        BaseLoadingLayout layout = new MainLoadingLayout(context, Mode.PULL_FROM_START, 0, null);
        // The header's touches go to a MainPullToRefreshTouchListener bound to this view.
        layout.setOnTouchListener(new MainPullToRefreshTouchListener(this));
        return layout;
    }

    /** Height of the header's text lines above its loading image. */
    public final int getHeaderHeight() {
        return header.getTextHeight();
    }

    public final void setRefreshLabel(String label) {
        header.setLabel(label);
    }

    public final void setUpdateTime(long updateDate) {
        header.setSubText(WeatherData.getLastUpdateString(updateDate));
    }

    /** Detail mode shows a refreshing header whole. */
    public final void prepareDetail() {
        if (refreshing) {
            setHeaderOffset(0);
        }
    }

    public final void enterDetail() {
        int from = getHeaderOffset();
        prepareDetail();
        if (from != getHeaderOffset()) {
            // The slide starts at the old offset minus the new one. Going from -120 to 0, the
            // header is drawn 120 px higher at first and moves into place over 400 ms. Without a
            // running refresh the offset does not change and nothing is animated.
            TranslateAnimation slide = new TranslateAnimation(0, 0, from - getHeaderOffset(), 0);
            slide.setDuration(400);
            header.startAnimation(slide);
        }
    }

    /** Shows the header as the page pulled by the user; setHeaderScroll(-getHeaderSize()) shows all of it. */
    public final void setHeaderScroll(int scrollY) {
        // For example, a header size of 150 and scrollY -50 give offset -100.
        setHeaderOffset(-getHeaderSize() - scrollY);
    }

    public final void resetPull() {
        // Ignored while refreshing, so a running refresh keeps its header.
        if (!refreshing) {
            hideHeader();
            header.reset();
        }
    }

    public final void syncPull(int distance) {
        if (!refreshing) {
            setHeaderOffset(-distance);
        }
    }

    public final void showRefreshing() {
        syncRefreshing(0);
    }

    public final void syncRefreshing(int distance) {
        // refreshing is set directly rather than through startRefresh, so onRefreshRequested is
        // not called here.
        refreshing = true;
        header.refreshing();
        setHeaderOffset(-distance);
    }

    public final void stopRefreshAnimation() {
        header.reset();
    }

    /** Starts a refresh as if pulled past the header. */
    public final void requestRefresh() {
        if (!refreshing) {
            startRefresh();
        }
    }

    @Override
    protected final void startRefresh() {
        // The callback hears of the request before the base class starts the refresh.
        if (refreshListener instanceof MainRefreshCallback) {
            ((MainRefreshCallback) refreshListener).onRefreshRequested();
        }
        super.startRefresh();
    }

    @Override
    protected final void onPullMoved() {
        // false while a pull moves, true once it is cancelled.
        if (refreshListener instanceof MainRefreshCallback) {
            ((MainRefreshCallback) refreshListener).onPullStateChanged(this, false);
        }
    }

    @Override
    protected final void onPullCancelled() {
        if (refreshListener instanceof MainRefreshCallback) {
            ((MainRefreshCallback) refreshListener).onPullStateChanged(this, true);
        }
    }
}
