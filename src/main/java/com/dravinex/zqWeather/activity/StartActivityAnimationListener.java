/*
 * Delays launching an activity until an animation finishes. MainActivity ignores touches from the
 * moment the animation starts, and at its end the target class is started for result with a
 * right-enter transition. ActivityReturnAnimationListener clears the touch block again.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class StartActivityAnimationListener extends AnimationListenerAdapter {

    final MainActivity activity;
    final Class activityClass;
    final int requestCode;

    StartActivityAnimationListener(MainActivity mainactivity, Class cls) {
        activity = mainactivity;
        activityClass = cls;
        // Every instance uses request code 1.
        requestCode = 1;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.startActivityForResult(new Intent(activity.context, activityClass), requestCode);
        activity.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_null);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.ignoreTouch = true;
    }
}
