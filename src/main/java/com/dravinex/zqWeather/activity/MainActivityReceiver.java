/*
 * Broadcast receiver for the main weather screen that dispatches on the intent action and updates
 * MainActivity's per-city pages. Updater broadcasts drive the pull-to-refresh header, the
 * visibility of source-specific sections and the redrawing of names, cards and living info; other
 * actions switch the weather source after a service error, refresh AQI, constellation or
 * suggestion views, animate the flower or show a reward dialog. It relies on cityPageViews and
 * cityDataList sharing the indexing returned by userSettings.getCityIndex.
 */
package com.dravinex.zqWeather.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.view.MainPullToRefresh;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.dialog.RewardDialog;

final class MainActivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    private MainActivityReceiver(MainActivity tmp) {
        activity = tmp;
    }

    /**
     * Package-visible entry point; the byte is unused and only routes to the private constructor.
     */
    MainActivityReceiver(MainActivity tmp, byte ignored) {
        this(tmp);
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onReceive(final Context context,
                                final Intent intent) {
        LogUtil.verbose("MainActivity", "updateReceiver:" + intent.getAction());
        // Each action string is matched exactly; unknown actions fall through and do nothing.
        if (intent.getAction().equals("com.dravinex.updateUI")) {
            activity.refreshCurrentCard();
        } else if (intent.getAction().equals("com.dravinex.zqWeather.updateStart")) {
            // The header size comes from the current city's page only and is applied to every
            // page.
            MainPullToRefresh mPullRefreshScrollView = (MainPullToRefresh) activity.cityPageViews
                    .get(activity.currentCityIndex)
                    .findViewById(
                            R.id.pull_refresh);
            if (!mPullRefreshScrollView
                    .isRefreshing()) {
                final int distence = mPullRefreshScrollView
                        .getHeaderSize();
                // Each page's header is scrolled to minus that size, or to 0 while the detail view
                // is shown; e.g. a header size of 120 gives -120. Nothing moves if the current
                // page is already refreshing.
                for (final View pageView : activity.cityPageViews) {
                    ((MainPullToRefresh) pageView
                            .findViewById(
                                    R.id.pull_refresh))
                            .setHeaderScroll(
                                    activity.isDetailShown ? 0
                                            : -distence);
                }
            }
        } else if (intent.getAction().equals(
                "com.dravinex.zqWeather.updateResult")) {
            // Missing extras default to city -1, type 1 and result 1, so a bare intent is handled
            // as a type 1 update with a non-zero result.
            final int updateCity = intent.getIntExtra(
                    "cityId", -1);
            final int updateType = intent.getIntExtra(
                    "type", 1);
            final int result = intent.getIntExtra(
                    "relult", 1);
            final int cityIndex = activity.userSettings
                    .getCityIndex(updateCity);
            // A city removed while its update ran is no longer in the list.
            if (cityIndex < 0) {
                return;
            }
            final View pageView = activity.cityPageViews
                    .get(cityIndex);
            // Source 0 with a city id of at most 9999 shows the forecast and living sections and
            // makes both temperature views clickable; any other case hides those sections and
            // disables the clicks.
            if ((AppConfig.getInstance()
                    .getWeatherSource() == 0)
                    && (updateCity <= 9999)) {
                pageView
                        .findViewById(R.id.scrollview)
                        .findViewById(
                                R.id.forecast_weathercn)
                        .setVisibility(View.VISIBLE);
                // The six_weathercn section is shown only when the city has data and a non-empty
                // six-weather array; INVISIBLE keeps its space in the layout.
                if (activity.cityDataList
                        .get(cityIndex).hasData
                        && (activity.cityDataList
                        .get(cityIndex)
                        .getSixWeathers() != null)
                        && (activity.cityDataList
                        .get(cityIndex)
                        .getSixWeathers().length > 0)) {
                    pageView
                            .findViewById(R.id.scrollview)
                            .findViewById(
                                    R.id.six_weathercn)
                            .setVisibility(View.VISIBLE);
                } else {
                    pageView
                            .findViewById(R.id.scrollview)
                            .findViewById(
                                    R.id.six_weathercn)
                            .setVisibility(View.INVISIBLE);
                }
                pageView
                        .findViewById(R.id.scrollview)
                        .findViewById(
                                R.id.living_weathercn)
                        .setVisibility(View.VISIBLE);
                pageView
                        .findViewById(R.id.temp_value)
                        .setClickable(true);
                pageView
                        .findViewById(R.id.temp_value2)
                        .setClickable(true);
            } else {
                pageView
                        .findViewById(R.id.scrollview)
                        .findViewById(
                                R.id.forecast_weathercn)
                        .setVisibility(View.INVISIBLE);
                pageView
                        .findViewById(R.id.scrollview)
                        .findViewById(
                                R.id.six_weathercn)
                        .setVisibility(View.INVISIBLE);
                pageView
                        .findViewById(R.id.scrollview)
                        .findViewById(
                                R.id.living_weathercn)
                        .setVisibility(View.INVISIBLE);
                pageView
                        .findViewById(R.id.temp_value)
                        .setClickable(false);
                pageView
                        .findViewById(R.id.temp_value2)
                        .setClickable(false);
            }
            // A separate bounds check against cityDataList, which is a different list from
            // cityPageViews.
            if ((cityIndex >= 0)
                    && (cityIndex < activity.cityDataList
                    .size())) {
                final WeatherData tempData = activity.cityDataList
                        .get(cityIndex);
                // Type 0 refreshes the city name and list, type 1 ends a pull-to-refresh, type 2
                // refreshes living info; any other type changes nothing beyond the visibility work
                // above.
                if (updateType == 0) {
                    activity.refreshCityName(cityIndex);
                    activity.refreshCityList();
                } else if (updateType == 1) {
                    ((MainPullToRefresh) pageView
                            .findViewById(R.id.pull_refresh))
                            .stopRefreshAnimation();
                    ((MainPullToRefresh) pageView
                            .findViewById(R.id.pull_refresh))
                            .onRefreshComplete();
                    // Only result 0 sets the shown update time and redraws this city's card; any
                    // other result redraws the current city's card instead.
                    if (result == 0) {
                        ((MainPullToRefresh) pageView
                                .findViewById(R.id.pull_refresh))
                                .setUpdateTime(tempData.updateDate);
                        activity.refreshCityList();
                        activity.refreshCard(cityIndex);
                        // The current card is redrawn only when the updated city is the one on
                        // screen.
                        if (cityIndex == activity.currentCityIndex) {
                            activity.refreshCurrentCard();
                        }
                        // Source animations are cleared only once WeatherUpdater has no pending
                        // updates, so they run until the last queued city finishes.
                        if (!WeatherUpdater.getInstance()
                                .hasPending()) {
                            activity.clearSourceAnimations();
                        }
                    } else {
                        activity.refreshCard(activity.currentCityIndex);
                        activity.refreshCurrentCard();
                    }
                    // After either result branch, the sliding menu takes the background colour of
                    // the current city's today entry.
                    activity.slidingMenu
                            .setBackgroundColor(activity.cityDataList.get(
                                            activity.currentCityIndex)
                                    .getWeatherBgColor(
                                            activity.cityDataList.get(
                                                            activity.currentCityIndex)
                                                    .getTodayIndex()));
                } else if (updateType == 2) {
                    // Type 2 redraws living info only on result 0.
                    if (result == 0) {
                        activity.refreshLiving(cityIndex);
                    }
                }
            }
        } else if (intent.getAction()
                .equals("com.dravinex.zqWeather.updateServiceErr")) {
            // Flips the source: 0 becomes 1 and any other value becomes 0.
            final int currentSource = activity.userSettings
                    .getWeatherSource();
            MainActivity.switchWeatherSource(activity, currentSource == 0 ? 1 : 0);
        } else if (intent.getAction().equals(
                "com.dravinex.zqWeather.aqi_override")) {
            activity.refreshAqi(activity.currentCityIndex);
        } else if (intent.getAction().equals(
                "com.dravinex.zqWeather.updateConstellation")) {
            // Constellation and suggestion refreshes run for every page index, not just the
            // current city.
            for (int index = 0; index < activity.cityPageViews.size(); index++) {
                activity.refreshConstellation(index);
            }
        } else if (intent.getAction().equals(
                "com.dravinex.zqWeather.updateWeatherSuggest")) {
            for (int index = 0; index < activity.cityPageViews.size(); index++) {
                activity.refreshIdioms(index);
            }
        } else if (intent.getAction().equals(
                "com.dravinex.zqWeather.flowerGrowUp")) {
            MainActivity.animateFlower(activity);
        } else if (intent.getAction().equals(
                "com.dravinex.zqWeather.levelUp")) {
            // A new RewardDialog is built on each levelUp broadcast, reset and shown over the
            // activity's context.
            RewardDialog rd_dialog = new RewardDialog(
                    activity.context);
            rd_dialog.resetState();
            rd_dialog.show();
        }
    }
}
