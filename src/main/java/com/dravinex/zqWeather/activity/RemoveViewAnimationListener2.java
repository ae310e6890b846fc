/*
 * Once its animation ends, removes the given text view from the flower layout; the other animation
 * callbacks keep the adapter's default behaviour.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class RemoveViewAnimationListener2 extends AnimationListenerAdapter {
    final MainActivity activity;
    final TextView view;

    RemoveViewAnimationListener2(MainActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        activity.flowerLayout.removeView(view);
    }
}
