package com.dravinex.zqWeather.animation;

/** An AnimListener told, under its own name, that the animation reached its state. */
public interface AnimStateCallback extends AnimListener {
    void onStateReached();

    @Override
    default void onStateChanged() {
        onStateReached();
    }
}
