/*
 * Base image view placed inside a RelativeLayout purely by margins, with one accumulated animation
 * set and a simple state code. initLayout must run first: it fixes the size, the origin and the
 * current position. updatePosition later moves the view, startAnimations plays the queued set with
 * animState 1, and the end callback resets animState to 0 and calls onAnimationsFinished for
 * subclasses.
 */
package com.dravinex.zqWeather.animation;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BaseAniView extends ImageView implements Animation.AnimationListener {

	protected Context context;

	/**
	 * 0 means idle; nonzero values (1 here, 2 and 3 in subclasses) mark a running animation and
	 * block touches in subclasses.
	 */
	protected int animState;
	protected AnimationSet animSet;
	

	/**
	 * The origin is the margin pair given to initLayout; the current point tracks the latest
	 * margins.
	 */
	protected Point originPoint;
	protected Point currentPoint;

	protected int width, height;

	protected DisplayMetrics displayMetrics;

	public BaseAniView(final Context context) {
		this(context, null);
	}

	public BaseAniView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseAniView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		animState = 0;
		animSet = null;
		originPoint = new Point();
		currentPoint = new Point();
		this.context = context;

		displayMetrics = getResources().getDisplayMetrics();
	}

	public void setImageRes(final int resId) {
		setImageResource(resId);
	}

	protected final void updatePosition(final int newLeftMargin,
			final int newTopMargin) {
		// Needs RelativeLayout layout params such as those set by initLayout; any other params
		// type makes this cast throw ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

		// we use margin to set position
		layoutParams.leftMargin = newLeftMargin;
		layoutParams.topMargin = newTopMargin;

		// check if out of range, if so, set negative value
		if (displayMetrics.widthPixels < width + newLeftMargin) {
			layoutParams.rightMargin = displayMetrics.widthPixels
					- (width + newLeftMargin);
		} else {
			layoutParams.rightMargin = 0;
		}

		if (displayMetrics.heightPixels < height + newTopMargin) {
			layoutParams.bottomMargin = displayMetrics.heightPixels
					- (height + newTopMargin);
		} else {
			layoutParams.bottomMargin = 0;
		}

		setLayoutParams(layoutParams);
	}

	public final void initLayout(final int startLeftMargin,
			final int startTopMargin, final int l, final int w) {

		// l and w are stored as width and height and used as the exact layout size.
		width = l;
		height = w;

		setScaleType(ImageView.ScaleType.FIT_XY);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.width = l;
		layoutParams.height = w;

		layoutParams.leftMargin = originPoint.x = startLeftMargin;
		layoutParams.topMargin = originPoint.y = startTopMargin;
		// Right and bottom margins start at the negative size; updatePosition later replaces them
		// with 0 or the overflow.
		layoutParams.rightMargin = -l;
		layoutParams.bottomMargin = -w;

		setLayoutParams(layoutParams);

		currentPoint.x = originPoint.x;
		currentPoint.y = originPoint.y;
	}

	/**
	 * Animations accumulate into one set; the set's listener is this view, so onAnimationEnd
	 * receives the set itself when it ends.
	 */
	public final void addAnimation(final Animation anim) {
		if (animSet == null)
			animSet = new AnimationSet(false);

		animSet.addAnimation(anim);
		animSet.setAnimationListener(this);
	}

	protected void onAnimationsFinished() {

	}

	/**
	 * Does nothing until addAnimation has been called at least once.
	 */
	public final void startAnimations() {
		if (animSet != null) {
			animState = 1;
			startAnimation(animSet);
		}
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Any ending animation, not only the set, resets the state to idle, but only the end of
		// the set runs the subclass hook.
		animState = 0;

		if (animation == animSet) {
			onAnimationsFinished();
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {

	}
}
