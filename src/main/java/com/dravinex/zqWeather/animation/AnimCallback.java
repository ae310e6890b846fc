/*
 * Single-method callback that reports an animation sequence has finished.
 */
package com.dravinex.zqWeather.animation;

interface AnimCallback {

    void onFinished();

}
