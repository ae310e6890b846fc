/*
 * Once the preceding animation ends, hides the flower speech view. It then starts an
 * opaque-to-clear alpha animation on that view with a 4-second start offset and a 500 ms duration.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class FadeOutHintAnimationListener extends AnimationListenerAdapter {
    final MainActivity activity;

    FadeOutHintAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        aa.setStartOffset(4000);
        aa.setDuration(500);
        activity.flowerSaid.setVisibility(View.GONE);
        activity.flowerSaid.startAnimation(aa);
    }
}
