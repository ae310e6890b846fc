/*
 * Draggable floating image view. The constructor builds a random gentle drift animation; dragging
 * moves the view by rewriting its layout margins, releasing notifies the listener, and
 * returnToOrigin animates it back with an overshoot before the drift resumes. Touches are
 * swallowed while animState is not 0, and for a RainView the attached drop view is moved and reset
 * along with it.
 */
package com.dravinex.zqWeather.animation;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.dravinex.zqWeather.AppConfig;

import java.util.Random;

public class AnimView extends BaseAniView {

	private AnimListener listener;

	private Point touchDownPoint;
	private Point dragOffset;
	private TranslateAnimation returnAnim;
	private AnimationSet floatSet; // 漂浮动画集合（水平+竖直二合一）
	private TranslateAnimation loopAnim;
	boolean dragging;

	float rawDownX;
	float rawDownY;

	public AnimView(final Context context) {
		this(context, null);
	}

	public AnimView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		dragging = false;

		touchDownPoint = new Point();
		dragOffset = new Point();

		returnAnim = null;
		loopAnim = null;

		Random r = new Random();

		// Drift distances are random device pixels: horizontal 5 to 7 dp and vertical 3 to 5 dp,
		// each with a random sign; at density 2 a horizontal pick of 6 gives 12 or -12 px.
		float moveHor = (5 + r.nextInt(3)) * displayMetrics.density;
		if (r.nextInt(2) == 0)
			moveHor = -moveHor;
		float moveVer = (3 + r.nextInt(3)) * displayMetrics.density;
		if (r.nextInt(2) == 0)
			moveVer = -moveVer;

		// With false, each child keeps its own interpolator instead of sharing one from the set.
		floatSet = new AnimationSet(false);
		// Same look on a device (a set ignores its own repeat); lets a Robolectric frame runner stop.
		floatSet.setRepeatCount(Animation.INFINITE);
		// The horizontal leg sweeps out and back every 3 s using REVERSE, while the vertical leg
		// restarts every 6 s using SineInterpolator, so the two periods combine into a wandering
		// path.
		TranslateAnimation hor = new TranslateAnimation(0, moveHor, 0, 0);
		hor.setDuration(3000);
		hor.setRepeatCount(Animation.INFINITE);
		hor.setRepeatMode(Animation.REVERSE);
		hor.setInterpolator(new LinearInterpolator());
		floatSet.addAnimation(hor);
		TranslateAnimation ver = new TranslateAnimation(0, 0, 0, moveVer);
		ver.setDuration(6000);
		ver.setRepeatCount(Animation.INFINITE);
		ver.setRepeatMode(Animation.RESTART);
		ver.setInterpolator(new SineInterpolator(this));
		floatSet.addAnimation(ver);
	}

	/**
	 * The view counts as off target whenever its current margins differ from the origin stored by
	 * initLayout.
	 */
	private boolean isOffTarget() {
		return !originPoint.equals(currentPoint);
	}

	protected final void startFloat() {
		startAnimation(floatSet);
	}

	public final void setCallback(final AnimListener listener) {
		this.listener = listener;
	}

	/**
	 * Acts only when the view has moved away and is idle; the translation covers the remaining
	 * distance, fillAfter holds the end pose until onAnimationEnd commits the margins, and
	 * animState 2 blocks touches meanwhile.
	 */
	public final void returnToOrigin() {
		if (isOffTarget() && animState == 0) {
			returnAnim = new TranslateAnimation(0, originPoint.x
					- currentPoint.x, 0, originPoint.y - currentPoint.y);
			returnAnim.setDuration(500);
			returnAnim.setFillAfter(true);
			returnAnim.setInterpolator(new OvershootInterpolator());
			returnAnim.setAnimationListener(this);
			clearAnimation();
			startAnimation(returnAnim);
			animState = 2;

			if (this instanceof RainView) {
				if (((RainView) this).getDropView() != null)
					((RainView) this).getDropView().resetDrops();

			}
		}
	}

	@Override
	protected void onAnimationsFinished() {
		super.onAnimationsFinished();
		startFloat();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The return animation only moved the drawing, so the margins are set to the origin to
		// match, and drift restarts; the super call then resets animState to 0.
		if (animation == returnAnim) {
			currentPoint.x = originPoint.x;
			currentPoint.y = originPoint.y;
			updatePosition(currentPoint.x, currentPoint.y); // 更新控件
			startFloat();
		} else if (animation == loopAnim) {
			startFloat();
		}
		super.onAnimationEnd(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (animation == loopAnim) {
			animation.setStartOffset(0);
		}
		super.onAnimationRepeat(animation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 在"动画进行"的时候禁止触摸
		if (animState != 0)
			return true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下的情况
			dragging = true;
			// The down point, in view coordinates, becomes the anchor that later move events
			// measure from.
			touchDownPoint.x = (int) event.getX();
			touchDownPoint.y = (int) event.getY();

			rawDownX = event.getRawX();
			rawDownY = event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			dragging = false;

			// A release away from the origin is reported through markViewDragged; the listener is
			// told on every release either way.
			if (isOffTarget()) {
				com.umeng.a.a_2.a(context, "zq00011");

				AppConfig.getInstance().markViewDragged();
			}

			if (listener != null) {
				listener.onStateChanged();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// 移动的情况
			dragging = true;
			// getX and getY are relative to the view, which moves as its margins change, so the
			// offset from the anchor is added to the current left and top: a finger 10 px right of
			// the anchor puts the new left margin at getLeft() + 10.
			dragOffset.x = (int) event.getX() - touchDownPoint.x;
			dragOffset.y = (int) event.getY() - touchDownPoint.y;

			int offsetX = dragOffset.x;
			int offsetY = dragOffset.y;

			currentPoint.x = getLeft() + offsetX;
			currentPoint.y = getTop() + offsetY;

			updatePosition(currentPoint.x, currentPoint.y);

			if (this instanceof RainView) {
				if (((RainView) this).getDropView() != null)
					((RainView) this).getDropView().moveDrops(offsetX, offsetY);
			}
			break;

		default:
			break;
		}
		// Returning true consumes every event, so the view keeps getting the move and up events of
		// the same gesture.
		return true;
	}
}
