/*
 * Dismiss listener for the share dialog that is built after the slide-out animation. It fades the
 * share view back in with the given alpha animation and clears MainActivity's isGuideShown flag,
 * so SlideOutClickListener accepts clicks again.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

import com.cdhnuhvtb.btnbWeatherq.R;

final class DialogDismissListener implements
	android.content.DialogInterface.OnDismissListener {

    final SlideOutEndListener listener;
    final AlphaAnimation animation;

    DialogDismissListener(SlideOutEndListener slideoutendlistener,
	    AlphaAnimation alphaanimation) {
	this.listener = slideoutendlistener;
	this.animation = alphaanimation;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
	listener.clickListener.view.findViewById(R.id.share).startAnimation(
		animation);
	listener.clickListener.activity.isGuideShown = false;
    }
}
