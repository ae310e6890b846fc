/*
 * Removes the given text view from the flower layout once its animation ends.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class RemoveViewOnAnimationEnd extends AnimationListenerAdapter {
    final WorkModeActivity activity;
    final TextView view;

    RemoveViewOnAnimationEnd(WorkModeActivity activity2, TextView textView) {
        this.activity = activity2;
        this.view = textView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Without this, each animated view would stay attached to flowerLayout after it finishes.
        this.activity.flowerLayout.removeView(this.view);
    }
}
