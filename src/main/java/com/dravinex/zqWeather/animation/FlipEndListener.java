/*
 * When the first half of a flip ends, posts a FlipInRunnable so the second half starts after this
 * callback returns.
 */
package com.dravinex.zqWeather.animation;

import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class FlipEndListener extends AnimationListenerAdapter {

    final MainAniView view;

    FlipEndListener(MainAniView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(new FlipInRunnable(view));
    }
}
