/*
 * When the ad fade-out finishes, the view held by the parent listener is set to GONE, so it no
 * longer takes layout space.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class AdFadeEndListener extends AnimationListenerAdapter {
    final AdCloseListener parent;

    AdFadeEndListener(AdCloseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        parent.view.setVisibility(View.GONE);
    }
}
