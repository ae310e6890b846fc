/*
 * Loads a festival's index image off the main thread. Back on the main thread, it logs the
 * analytics event and shows the festival banner through the callback's activity.
 */
package com.dravinex.zqWeather.activity;

import android.os.AsyncTask;

import com.dravinex.zqWeather.Festival.Festivalhandler;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;
import com.umeng.analytics.MobclickAgent;

final class FestivalLoadTask extends AsyncTask<FestivalModel, Integer, FestivalModel> {
    final FestivalCallback listener;

    FestivalLoadTask(FestivalCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final FestivalModel doInBackground(FestivalModel... params) {
        Festivalhandler.loadBitmap(params[0].getIndexImg());
        // Only the first argument is used, and the model is returned unchanged so onPostExecute
        // receives it.
        return params[0];
    }

    @Override
    protected final void onPostExecute(FestivalModel fm) {
        if (fm != null) {
            MobclickAgent.onEvent(listener.activity.context, "zq00036");
            MainActivity.showActivities(listener.activity, 1, fm);
        }
    }
}
