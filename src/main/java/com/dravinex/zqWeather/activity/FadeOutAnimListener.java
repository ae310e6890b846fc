/*
 * When the watched animation ends, it hides the flower tip layout and starts a fade-out on it.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class FadeOutAnimListener extends AnimationListenerAdapter {
    final WorkModeActivity activity;

    FadeOutAnimListener(WorkModeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AlphaAnimation animation_1 = new AlphaAnimation(1.0f, 0.0f);
        // The fade waits 8000 ms and then takes 500 ms, going from fully opaque to fully
        // transparent.
        animation_1.setStartOffset(8000L);
        animation_1.setDuration(500L);
        this.activity.flowerTipLayout.setVisibility(View.GONE);
        this.activity.flowerTipLayout.startAnimation(animation_1);
    }

}
