/*
 * Keeps the pull-to-refresh headers of all city pages in step and starts the weather update. While
 * one page is pulled, the others follow its header offset, or reset once refreshing begins. When a
 * refresh fires, the pulled page shows its spinner and the others sync to it. Offline, each city's
 * data age is checked before a no-network toast.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.MainPullToRefresh;
import com.dravinex.zqUtil.view.MainRefreshCallback;
import com.dravinex.zqUtil.view.pulltorefresh.PullToRefreshBase;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.dialog.Toasts;

final class PullRefreshListener implements MainRefreshCallback {
    final MainActivity activity;

    PullRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefreshRequested() {
        // Starting a pull stops the weather animation, records achievement action 4 and saves at
        // once.
        activity.weatherAnimator.stop();
        activity.achievementManager.recordAction(4);
        activity.achievementManager.save();
    }

    @Override
    public final void onPullStateChanged(MainPullToRefresh v, boolean refreshing) {
        MainPullToRefresh current = (MainPullToRefresh) activity.cityPageViews
                .get(activity.currentCityIndex).findViewById(R.id.pull_refresh);
        // The offset comes from the current city's page, not from v, and is negated before the
        // other pages use it.
        int offset = current.getHeaderOffset();
        for (int i = 0; i < activity.cityPageViews.size(); i++) {
            MainPullToRefresh mpr = (MainPullToRefresh) activity.cityPageViews
                    .get(i).findViewById(R.id.pull_refresh);
            // The view that reported the change is left alone; only the other pages are updated.
            if (mpr != v) {
                if (refreshing) {
                    mpr.resetPull();
                } else {
                    mpr.syncPull(-offset);
                }
            }
        }
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        MainPullToRefresh current = (MainPullToRefresh) activity.cityPageViews
                .get(activity.currentCityIndex).findViewById(R.id.pull_refresh);
        int offset = current.getHeaderOffset();
        for (int i = 0; i < activity.cityPageViews.size(); i++) {
            MainPullToRefresh mpr = (MainPullToRefresh) activity.cityPageViews
                    .get(i).findViewById(R.id.pull_refresh);
            if (mpr == refreshView) {
                mpr.showRefreshing();
            } else {
                mpr.syncRefreshing(-offset);
            }
        }

        if (!NetworkUtils.isNetworkConnected()) {
            // Cities are checked in order. As soon as one city's data is more than 24 hours old
            // (86,400,000 ms, in either direction because of abs), the update starts and the
            // method returns. Broadcasts already sent for earlier cities stay sent, and no toast
            // is shown.
            for (int i = 0; i < activity.cityDataList.size(); i++) {
                // data older than one day: try the update anyway
                if (Math.abs(System.currentTimeMillis()
                        - activity.cityDataList.get(i).updateDate) > 24 * 60 * 60 * 1000L) {
                    WeatherUpdater.getInstance().startUpdate();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.dravinex.zqWeather.updateResult");
                intent.putExtra("type", 1);
                // Each broadcast names city i, so every page's spinner stops.
                intent.putExtra("cityId",
                        activity.cityDataList.get(i).cityId);
                intent.putExtra("relult", 0);
                App.getContext().sendBroadcast(intent);
            }

            Toasts.makeToastRes(activity, R.string.share_no_network).show();
            return;
        }

        // With a network connection, the update starts without any data-age check.
        WeatherUpdater.getInstance().startUpdate();
    }
}
