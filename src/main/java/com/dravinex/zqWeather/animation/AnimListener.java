/*
 * Public listener with one hook, onStateChanged, which each AnimView receives when a scene loads.
 */
package com.dravinex.zqWeather.animation;

public interface AnimListener {

    void onStateChanged();

}
