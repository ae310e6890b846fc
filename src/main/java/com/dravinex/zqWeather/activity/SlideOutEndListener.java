/*
 * Animation listener that runs once the slide-out ends: it builds MainActivity's share dialog and
 * prepares a 500 ms fade-in of the share view.
 */
package com.dravinex.zqWeather.activity;

import android.app.Dialog;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class SlideOutEndListener extends AnimationListenerAdapter {
    
    final SlideOutClickListener clickListener;

    SlideOutEndListener(SlideOutClickListener slideoutclicklistener) {
	super();
	this.clickListener = slideoutclicklistener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
	AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
	alphaanimation.setDuration(500L);
	Dialog dialog = clickListener.activity.buildShareDialog();
	// When a dialog is built, the fade and the flag reset wait until it is dismissed; when none is
	// built, the share view fades in and isGuideShown is cleared at once, so the button works
	// again.
	if (dialog != null) {
	    dialog.setOnDismissListener(new DialogDismissListener(this, alphaanimation));
	} else {
	    clickListener.view.findViewById(R.id.share).startAnimation(alphaanimation);
	    clickListener.activity.isGuideShown = false;
	}
    }
}
