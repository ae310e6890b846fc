/*
 * Finishes the work-mode activity when it runs.
 */
package com.dravinex.zqWeather.activity;

final class WorkModeFinishRunnable implements Runnable {
    final WorkModeActivity activity;

    WorkModeFinishRunnable(WorkModeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
