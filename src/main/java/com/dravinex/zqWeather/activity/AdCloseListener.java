/*
 * Reacts to the outcome of an ad image load. On failure or cancellation the loader is stopped and
 * the ad view is hidden at once. On success the loader is stopped, the ad's next show time is
 * moved on, and a fade-out starts whose end listener hides the view.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.image.loader.core.ImageLoader;
import com.image.loader.core.listener.LoadingListener;
import com.dravinex.zqWeather.AdInfo;

final class AdCloseListener implements LoadingListener {
    final MainActivity activity;
    final View view;
    final AdInfo entry;

    AdCloseListener(MainActivity activity, View view, AdInfo entry) {
        this.activity = activity;
        this.view = view;
        this.entry = entry;
    }

    @Override
    public final void onLoadingFailed() {
        ImageLoader.getInstance().stop();
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled() {
        ImageLoader.getInstance().stop();
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(View vv) {
        ImageLoader.getInstance().stop();
        entry.updateNextShowTime();
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        // The ad stays fully visible for 4 seconds, then fades out over 300 ms.
        aa.setStartOffset(4000);
        aa.setDuration(300);
        aa.setAnimationListener(new AdFadeEndListener(this));
        view.startAnimation(aa);
    }

}
