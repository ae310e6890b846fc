/*
 * Builds a vertical, centred stack of a label, a second text line and an image inside a full-width
 * box with 8 dp padding. PullToRefreshBase drives it through five public state methods: pull,
 * pullToRefresh, releaseToRefresh, refreshing and reset. Each of these only forwards to its
 * abstract hook, so a subclass supplies the image and what every state looks like.
 */
package com.dravinex.zqUtil.view.pulltorefresh.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravinex.zqUtil.view.pulltorefresh.Mode;

/** Pull-to-refresh header: a label, an update time and a loading image; subclasses animate the image. */
public abstract class BaseLoadingLayout extends FrameLayout {
    /**
     * One linear interpolator shared by every instance, for subclasses' animations.
     */
    protected static final Interpolator interpolator = new LinearInterpolator();
    protected final ImageView headerImage;
    protected final TextView headerText;
    protected final TextView subText;
    protected final Mode mode;

    public BaseLoadingLayout(Context context, Mode mode, int scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(context);
        headerText.setTextColor(0xffffffff);
        subText = new TextView(context);
        subText.setTextColor(0xffffffff);
        headerImage = new ImageView(context);
        // Both abstract hooks run here, inside the base constructor, before the subclass's own
        // fields are initialised, so their overrides must not rely on those fields.
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        headerImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(headerText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        box.addView(subText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        box.addView(headerImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Height of the label and time lines above the image. */
    public final int getTextHeight() {
        // This is the image's top inside the box, which includes the box's top padding; it is 0
        // before layout.
        return headerImage.getTop();
    }

    public final void setLabel(CharSequence label) {
        headerText.setText(label);
    }

    public final void setSubText(CharSequence text) {
        subText.setText(text);
    }

    /**
     * scaleOfLayout is the pull distance over the header height. It is 0 at rest, reaches 1 where
     * a release would refresh, and can exceed 1.
     */
    public final void pull(float scaleOfLayout) {
        onPull(scaleOfLayout);
    }

    public final void pullToRefresh() {
        onPullToRefresh();
    }

    public final void releaseToRefresh() {
        onReleaseToRefresh();
    }

    public final void refreshing() {
        onRefreshing();
    }

    public final void reset() {
        onReset();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPull(float scaleOfLayout);

    protected abstract void onPullToRefresh();

    protected abstract void onRefreshing();

    protected abstract void onReleaseToRefresh();

    protected abstract void onReset();
}
