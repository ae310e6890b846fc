/*
 * Fades the dialog's share button in over 200 ms once the AQI gauge animation ends; AqiDialog
 * registers it in updateViews.
 */
package com.dravinex.zqWeather.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class AqiFadeListener implements com.dravinex.zqUtil.view.OnAnimationEndListener {

	final AqiDialog dialog;
	
	AqiFadeListener(final AqiDialog d) {
		dialog = d;
	}

	@Override
	public final void onAnimationEnd() {
		dialog.shareButton.setVisibility(View.VISIBLE);
    	AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
    	fadeAnimation.setDuration(200);
    	dialog.shareButton.startAnimation(fadeAnimation);
	}

}
