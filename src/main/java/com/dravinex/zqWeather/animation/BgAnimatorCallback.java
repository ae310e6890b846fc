/*
 * Adapter that forwards the main view's finish notification to the animator's current
 * WeatherAnimCallback, if any.
 */
package com.dravinex.zqWeather.animation;

final class BgAnimatorCallback implements AnimCallback {

    final BackgroundAnimator owner;

    BgAnimatorCallback(BackgroundAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        // Looked up at call time, so a callback set after loading still receives it.
        if (owner.callback != null) {
            owner.callback.onFinished();
        }
    }
}
