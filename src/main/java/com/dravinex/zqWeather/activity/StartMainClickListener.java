/*
 * Leaves the guide for MainActivity with a fade transition, and finishes the guide activity so
 * Back does not return to it. The transition is set right after startActivity so it applies to
 * this switch.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

final class StartMainClickListener implements View.OnClickListener {
    final GuideActivity activity;

    StartMainClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
