package com.dravinex.zqUtil.share;

import android.view.animation.Animation;

/** Empty AnimationListener; subclasses override only the callbacks they need. */
public class AnimationListenerAdapter implements Animation.AnimationListener {
	/**
	 * Each callback is empty, so overriding one needs no super call.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
