/*
 * At the end of the guide's show animation, sets isBehindGuideShown to false, which lets
 * GuideClickListener act on taps, and calls AppConfig.markBehindGuideSlideLeft.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;
import com.dravinex.zqWeather.AppConfig;

final class GuideShowAnimationListener extends AnimationListenerAdapter {

    final MainActivity activity;

    GuideShowAnimationListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.isBehindGuideShown = false;
        AppConfig.getInstance().markBehindGuideSlideLeft();
    }
}
