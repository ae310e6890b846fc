package com.dravinex.zqWeather.animation;

/** Told by BackgroundAnimator when the mood face finished its animation. */
public interface WeatherAnimCallback {
    /**
     * Implementers act here after the mood face has finished animating.
     */
    void onFinished();
}
