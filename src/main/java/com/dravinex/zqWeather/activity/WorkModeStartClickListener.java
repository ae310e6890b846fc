/*
 * Starts the award step on the work page after a successful focus session.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

/** 主界面开始专注按钮点击监听 */
final class WorkModeStartClickListener implements View.OnClickListener {
    final WorkModeActivity activity;

    WorkModeStartClickListener(WorkModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Taps do nothing unless succeeded is set. The button is disabled first, before
        // showAward(0) and the access$2900 call.
        if (activity.succeeded) {
            activity.beginButton.setEnabled(false);
            activity.showAward(0);
            WorkModeActivity.access$2900(activity);
        }
    }
}
