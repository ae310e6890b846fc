/*
 * Ends the flip-in half of the main view's flip: it calls MainAniView.onFlipFinished, sets
 * animState to 0, then calls continueAnimation.
 */
package com.dravinex.zqWeather.animation;

import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class FlipEndCallback extends AnimationListenerAdapter {

    final FlipInRunnable flipRunnable;

    FlipEndCallback(FlipInRunnable flipRunnable) {
        this.flipRunnable = flipRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainAniView.onFlipFinished(flipRunnable.view);
        flipRunnable.view.animState = 0;
        flipRunnable.view.continueAnimation();
    }
}
