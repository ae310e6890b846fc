/*
 * Click listener that, unless a share guide is already showing, sets isGuideShown and slides the
 * clicked view right and up by its own size over 500 ms, leaving it there, then hands off to
 * SlideOutEndListener.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideOutClickListener implements View.OnClickListener {

    final View view;
    final MainActivity activity;
    
    SlideOutClickListener(MainActivity mainActivity, View view2) {
	this.activity = mainActivity;
	this.view = view2;
    }
    
    @Override
    public final void onClick(View v) {
	// The flag blocks repeat clicks until DialogDismissListener or SlideOutEndListener clears it.
	if (!activity.isGuideShown) {
	    activity.isGuideShown = true;
	    TranslateAnimation anim = new TranslateAnimation(1, 0.0F, 1, 1.0F, 1, 0.0F, 1, -1.0F);
	    anim.setFillAfter(true);
	    anim.setDuration(500L);
	    anim.setAnimationListener(new SlideOutEndListener(this));
	    v.startAnimation(anim);
	}
    }

}
