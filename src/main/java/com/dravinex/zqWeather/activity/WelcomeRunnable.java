/*
 * Moves from the welcome page to the next activity when its delay runs out.
 */
package com.dravinex.zqWeather.activity;

/** 欢迎页面延时后执行的动作 */
final class WelcomeRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WelcomeActivity.startNextActivity(this.activity);
    }
}
