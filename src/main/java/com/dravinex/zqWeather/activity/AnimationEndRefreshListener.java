/*
 * Animation listener that, when its animation ends, clears MainActivity's guide-visible flag and
 * records both the pull-down and slide-up guide marks in AppConfig.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;
import com.dravinex.zqWeather.AppConfig;

final class AnimationEndRefreshListener extends AnimationListenerAdapter {
    
    final MainActivity activity;

    AnimationEndRefreshListener(MainActivity mainActivity) {
	super();
	this.activity = mainActivity;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
	activity.isGuideVisible = false;
	// Both marks are written from this single animation end instead of each being recorded
	// separately.
	AppConfig.getInstance().markGuidePulldown();
	AppConfig.getInstance().markGuideSlideUp();
    }
}
