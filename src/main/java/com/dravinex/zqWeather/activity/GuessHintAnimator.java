/*
 * Self-rescheduling runnable that plays animation 6 on the hint and share views, then reposts
 * itself to the activity's handler after 10 seconds.
 */
package com.dravinex.zqWeather.activity;

import com.cdhnuhvtb.btnbWeatherq.R;

final class GuessHintAnimator implements Runnable {
	final GuessActivity activity;

	@Override
	public void run() {

		activity.findViewById(R.id.hint).startAnimation(
				activity.animations.get(6));
		activity.findViewById(R.id.share).startAnimation(
				activity.animations.get(6));
		activity.handler.postDelayed(this, 10000);
	}

	GuessHintAnimator(final GuessActivity activity) {
		this.activity = activity;
	}
}
