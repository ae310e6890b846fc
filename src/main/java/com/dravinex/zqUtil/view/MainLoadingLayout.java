/*
 * Pull-to-refresh header that picks one of eight frame drawables according to how far it is
 * pulled. While refreshing, it shows the last frame spinning endlessly, and on reset it stops the
 * spin. The pull-to-refresh and release-to-refresh states leave the image unchanged.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.pulltorefresh.Mode;
import com.dravinex.zqUtil.view.pulltorefresh.support.BaseLoadingLayout;

public final class MainLoadingLayout extends BaseLoadingLayout {
    /**
     * Two full turns about the image centre; the 1 arguments are RELATIVE_TO_SELF with a 0.5
     * pivot.
     */
    private final Animation rotateAnimation = new RotateAnimation(0.0f, 720.0f, 1, 0.5f, 1, 0.5f);

    public MainLoadingLayout(Context context, Mode mode, int scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        this.rotateAnimation.setInterpolator(interpolator);
        this.rotateAnimation.setDuration(3000);
        // -1 is Animation.INFINITE and 1 is RESTART, so the 3 s two-turn spin repeats until
        // onReset clears it.
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setRepeatMode(1);
        setBackgroundColor(855638016);
    }

    @Override
    protected final int getDefaultDrawableResId() {
        return R.drawable.main_ptr_loading8;
    }

    @Override
    protected final void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    // Picks one of the frames main_ptr_loading1..8 according to how far the layout is pulled
    @Override
    protected final void onPull(float scaleOfLayout) {
        // Pulls up to half the layout size give frame 1. A scale of 0.75 gives (0.25 / 0.5) * 8 =
        // 4, and a scale of 1.0 or more is capped at frame 8.
        int level = Math.max(Math.min((int) (Math.max((scaleOfLayout - 0.5f) / 0.5f, 0.0f) * 8.0f), 8), 1);
        // The frame is looked up by name at runtime, so drawables main_ptr_loading1 to 8 must
        // exist in the app package.
        this.headerImage.setImageResource(getResources().getIdentifier("main_ptr_loading" + level, "drawable", getContext().getPackageName()));
    }

    @Override
    protected final void onPullToRefresh() {
    }

    @Override
    protected final void onRefreshing() {
        this.headerImage.setImageResource(R.drawable.main_ptr_loading8);
        this.headerImage.startAnimation(this.rotateAnimation);
    }

    @Override
    protected final void onReleaseToRefresh() {
    }

    @Override
    protected final void onReset() {
        this.headerImage.clearAnimation();
    }
}
