/*
 * When the preceding animation ends, the flower speech view is set to GONE. An alpha animation
 * from opaque to clear is then started on it, waiting 4 seconds and running 500 ms.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class FadeOutAnimationListener extends AnimationListenerAdapter {
    final MainActivity activity;

    FadeOutAnimationListener(MainActivity activity) {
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
