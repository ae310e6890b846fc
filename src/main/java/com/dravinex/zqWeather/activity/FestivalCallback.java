/*
 * Picks which activity banner to show for a tip. For type 1, a festival with an index image first
 * loads that image on a background task before its banner shows. A festival without an image logs
 * the analytics event and shows the banner at once. Type 2 shows the guess banner only while more
 * questions remain. Any other type does nothing, and onNoTip hides the activities layout.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;
import com.dravinex.zqWeather.HourlyTipListener;
import com.umeng.analytics.MobclickAgent;

final class FestivalCallback implements HourlyTipListener {
    final MainActivity activity;

    FestivalCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showTip(int type, FestivalModel fm) {
        if (type == 1) {
            if (!fm.getIndexImg().equals("")) {
                FestivalLoadTask flt = new FestivalLoadTask(this);
                flt.execute(fm);
            } else {
                MobclickAgent.onEvent(activity.context, "zq00036");
                MainActivity.showActivities(activity, 1, fm);
            }
        } else if (type == 2) {
            if (GuessActivity.hasMoreQuestions()) {
                MainActivity.showActivities(activity, 2, null);
            }
        }
    }

    @Override
    public final void onNoTip() {
        activity.activitiesLayout.setVisibility(View.GONE);
    }
}
