/*
 * Re-enables touch handling on MainActivity when its animation ends, clearing the ignoreTouch flag
 * that StartActivityAnimationListener sets when its own animation starts.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class ActivityReturnAnimationListener extends AnimationListenerAdapter {

    final MainActivity activity;

    ActivityReturnAnimationListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.ignoreTouch = false;
    }
}
