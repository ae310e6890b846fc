/*
 * When the hide animation ends, the scroll view is made INVISIBLE, its animating flag is cleared,
 * and the forecast layout is shown. Unlike GONE, INVISIBLE keeps the scroll view's space in the
 * layout.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;
import com.dravinex.zqUtil.view.MainScrollView;

final class ScrollHideAnimationListener extends AnimationListenerAdapter {
    final MainActivity activity;
    final MainScrollView scrollView;

    ScrollHideAnimationListener(MainActivity activity,
            MainScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        scrollView.setVisibility(View.INVISIBLE);
        scrollView.setAnimating(false);
        activity.forecastLayout.setVisibility(View.VISIBLE);
    }
}
