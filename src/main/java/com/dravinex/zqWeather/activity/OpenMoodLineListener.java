/*
 * Logs an analytics event, then opens the mood line screen through the activity's animated start
 * helper.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class OpenMoodLineListener implements View.OnClickListener {
    final MainActivity activity;

    OpenMoodLineListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        MobclickAgent.onEvent(activity.context, "zq00028");
        activity.startActivityAnimated(MoodLineActivity.class);
    }
}
