/*
 * Click handler for the activities panel. Type 1 opens the festival settings screen for the first
 * queried festival, and type 2 opens the guessing screen. Both launches go through the hosting
 * MainActivity with startActivityForResult, so their results return to it under request code 2 or
 * 0. Any other type only re-enables the two panel images.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.Festival.Festivalhandler;

final class ActivitiesClickListener implements View.OnClickListener {

    final MainActivity activity;
    private int type;

    public ActivitiesClickListener(MainActivity mainactivity, int type) {
        activity = mainactivity;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        ImageView balloon = (ImageView) activity.activitiesLayout.findViewById(R.id.activities_balloon);
        ImageView box = (ImageView) activity.activitiesLayout.findViewById(R.id.activities_box);
        // Both images are made clickable again before branching, so this happens on every click
        // whatever the type.
        balloon.setClickable(true);
        box.setClickable(true);
        if (type == 1) {
            com.umeng.a.a_2.a(activity.context, "zq00037", "MainActivity");
            Festivalhandler.loadFestivals();
            // The query is run right after loadFestivals, and get(0) needs at least one festival
            // in its result.
            Festivalhandler.FestivalModel model = Festivalhandler.queryFestivals(App.getContext()).get(0);
            Intent intent = new Intent(activity.context, SettingsFestivalActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("id", 0);
            activity.startActivityForResult(intent, 2);
            activity.overridePendingTransition(R.anim.ani_activites_enter, R.anim.ani_null);
        } else if (type == 2) {
            activity.startActivityForResult(new Intent(activity.context, GuessActivity.class), 0);
            activity.overridePendingTransition(R.anim.ani_activites_enter, R.anim.ani_null);
        }
    }
}
