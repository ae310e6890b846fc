/*
 * Builds the RemoteViews for a 5x2 home-screen weather widget, in one of two modes chosen on each
 * build. When the configured package is the app's own, it fills the built-in layout: clock digits
 * drawn as images, week, date, lunar date, festival line, AQI or wind, current temperature, a
 * four-day forecast, the flower and the click targets. Otherwise it loads resources from that
 * other installed package and fills, section by section, only the views whose ids that package's
 * layout defines, using format strings and arrays looked up by name. getInstance hands out one
 * builder per widget id from the shared instances map. buildViews picks the package and resources,
 * then the layout, lets the base builder produce the views, and then populates them; every image
 * goes through the overridden setImage, which tries a "_5x2" variant of each name first.
 */
package com.dravinex.zqWeather.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.Almanac;
import com.dravinex.zqUtil.almanac.DayFestival;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.LunarCalendar;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.activity.WelcomeActivity;
import com.dravinex.zqWeather.growUp.GrowthManager;

import java.util.Calendar;

/**
 * One builder per app widget id; weatherData, resources, packageName and layoutId come from
 * WidgetViewBuilder and are read or set by buildViews.
 */
public final class Widget5x2 extends WidgetViewBuilder {

    /**
     * Context for the package named by AppConfig, created in buildViews; it is not reassigned when
     * that package is not installed, so it keeps its previous value (null before the first
     * success).
     */
    Context packageContext = null;

    /**
     * Private so that callers go through getInstance, which checks the shared instances map before
     * constructing.
     */
    private Widget5x2(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Returns the builder stored for this widget id, or a new one when none is stored; an entry of
     * another WidgetViewBuilder subclass is unregistered and replaced by a new Widget5x2, so the
     * cast on return cannot fail.
     */
    public static Widget5x2 getInstance(Context context, int appWidgetId) {
        WidgetViewBuilder instance;
        // Lookup and creation happen under the lock of the shared map, so two threads asking for
        // the same id do not both see a missing or mistyped entry at the same moment.
        synchronized (instances) {
            instance = (WidgetViewBuilder) instances.get(appWidgetId);
            if (instance == null) {
                instance = new Widget5x2(context, appWidgetId);
            } else if (!(instance instanceof Widget5x2)) {
                LogUtil.error("Widget_5x2", "getInstance ClassCastException");
                instance.unregister();
                instance = new Widget5x2(context, appWidgetId);
            }
        }
        // Every branch above leaves a Widget5x2 in instance, so this cast is checked by
        // construction.
        return (Widget5x2) instance;
    }

    /**
     * Resolves a string by resource name, first in the selected resources (the skin package when
     * one is in use) via getResId, then in the app's own resources; if neither defines the name,
     * the fallback id is 0 and Resources.getString throws NotFoundException.
     */
    private String getStringByName(String name) {
        int id = getResId(name, "string");
        String result = "";
        if (id != 0) {
            result = resources.getString(id);
        } else {
            // Fallback lookup in the app's own package, so a skin may leave out strings the app
            // itself ships.
            int id1 = context.getResources().getIdentifier(name, "string", context.getPackageName());
            result = context.getResources().getString(id1);
        }
        return result;
    }

    /**
     * Same two-step lookup as getStringByName, for string arrays; a name missing from both
     * packages makes getStringArray throw NotFoundException.
     */
    private String[] getStringArrayByName(String name) {
        int id = getResId(name, "array");
        String[] result = null;
        if (id != 0) {
            result = resources.getStringArray(id);
        } else {
            int id1 = context.getResources().getIdentifier(name, "array", context.getPackageName());
            result = context.getResources().getStringArray(id1);
        }
        return result;
    }

    /**
     * Fills the four built-in forecast slots, but only when the 5x2 state is 1 and weather data is
     * present; otherwise the whole forecast block is hidden, which overrides the visibility set
     * earlier in buildViews.
     */
    private void fillForecast(RemoteViews views) {
        if (AppConfig.getInstance().get5x2State() != 1
                || weatherData == null || !weatherData.hasData) {
            views.setViewVisibility(getViewId("weather_forecast"), View.INVISIBLE);
            return;
        }
        views.setViewVisibility(getViewId("weather_forecast"), View.VISIBLE);

        // Start the forecast at today's entry in the weather list.
        int index = weatherData.getTodayIndex();
        // Clamp so the last slot reads at most index 6, for example today index 1 shows entries 1
        // to 4, while today index 5 shows entries 3 to 6.
        index = index > 3 ? 3 : index;

        for (int i = 0; i < 4; ++i) {
            WeatherData.Weather weather = weatherData.getWeather(index + i);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6 as the index
            // into widget_weeks, which therefore needs seven entries.
            setText(views, getViewId("forecast_week_" + i), resources.getStringArray(R.array.widget_weeks)[weather.date.get(Calendar.DAY_OF_WEEK) - 1]);
            // Range text is min then max with degree signs, for example a day of 12 and 20 reads
            // 12°/20°.
            setText(views, getViewId("forecast_range_" + i), weather.getMinTemperature() + "°" + "/" + weather.getMaxTemperature() + "°");
            // The icon name is widget_w_ plus the day type, for example widget_w_3, which setImage
            // first tries as widget_w_3_5x2.
            if (AppConfig.getInstance().getStyle() == 0) {
                setImage(views,
                        getViewId("forecast_icon_" + i),
                        "widget_w_" + weather.getDayType());
            } else {
                setImage(views,
                        getViewId("forecast_icon_" + i),
                        "widget_w_" + weather.getDayType());
            }
        }
    }

    /**
     * Fills up to four forecast slots in a skin layout, using the skin's week names and its format
     * strings for the week label, maximum and minimum, all fetched once before the loop.
     */
    private void fillSkinForecast(RemoteViews views){
        String[] weeks = getStringArrayByName("skin_forecast_weeks");
        String dateFormat = getStringByName("skin_forecast_week");
        String maxFormat = getStringByName("skin_forecast_max");
        String minFormat = getStringByName("skin_forecast_min");
        // The loop stops at the first slot where none of the four views exists, so slots must be
        // numbered from 0 without gaps; a skin defining only slots 0 and 1 ends the loop at i = 2.
        for(int i = 0;i<4 && (getViewId("skin_forecast_icon_" + i) != 0 || getViewId("skin_forecast_week_" + i) != 0
                || getViewId("skin_forecast_max_" + i) != 0 || getViewId("skin_forecast_min_" + i) != 0);
                i++){
            // Without weather data each existing slot is hidden rather than left with stale text
            // or icons.
            if (weatherData == null || !weatherData.hasData) {
                views.setViewVisibility(getViewId("skin_forecast_week_" + i), View.INVISIBLE);
                views.setViewVisibility(getViewId("skin_forecast_max_" + i), View.INVISIBLE);
                views.setViewVisibility(getViewId("skin_forecast_min_" + i), View.INVISIBLE);
                views.setViewVisibility(getViewId("skin_forecast_icon_" + i), View.INVISIBLE);
                continue;
            }
            // Same clamp as fillForecast, so slot i reads entry index + i, and the last slot reads
            // at most entry 6.
            int index = weatherData.getTodayIndex();
            index = index > 3 ? 3 : index;
            WeatherData.Weather weather = weatherData.getWeather(index + i);
            // The skin's week format receives the weekday name from skin_forecast_weeks, indexed 0
            // to 6 from Sunday, so that array needs seven entries.
            String week = String.format(dateFormat, weeks[weather.date.get(Calendar.DAY_OF_WEEK) - 1])   ;
            // Max and min temperatures are handed to the skin's format strings unchanged, so those
            // strings must use a conversion that accepts the values returned by the getters.
            String max = String.format(maxFormat, weather.getMaxTemperature());
            String min = String.format(minFormat, weather.getMinTemperature());
            // Views hidden by an earlier build without data are shown again before their text is
            // set.
            views.setViewVisibility(getViewId("skin_forecast_week_" + i), View.VISIBLE);
            views.setViewVisibility(getViewId("skin_forecast_max_" + i), View.VISIBLE);
            views.setViewVisibility(getViewId("skin_forecast_min_" + i), View.VISIBLE);
            views.setViewVisibility(getViewId("skin_forecast_icon_" + i), View.VISIBLE);
            views.setTextViewText(getViewId("skin_forecast_week_" + i), week);
            views.setTextViewText(getViewId("skin_forecast_max_" + i), max);
            views.setTextViewText(getViewId("skin_forecast_min_" + i), min);
            // Forecast icons use the skin_weather_forecast_ name plus the day type, tried first
            // with the _5x2 suffix.
            setImage(views, getViewId("skin_forecast_icon_" + i), "skin_weather_forecast_" + weather.getDayType());
        }
    }

    /**
     * Chooses the package and resources, picks the layout name, lets the base builder produce the
     * views, and then fills them by one of two branches; returns null when the base builder
     * produces no views.
     */
    @Override
    public final RemoteViews buildViews() {

        try {
            // The configured package name must be set before the package context is created;
            // CONTEXT_IGNORE_SECURITY allows loading resources from another installed package.
            packageName = AppConfig.getInstance().getUsePackage();
            packageContext = context.createPackageContext(
                    getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            resources = packageContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            packageName = context.getPackageName();
            resources = context.getResources();
        }

        // Screen size comes from the selected resources' display metrics and is only used for the
        // layout choice below.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String widgetName = "widget_5x2";

        // The Meizu layout is only considered for the app's own package, and only when the
        // manufacturer string is exactly Meizu and the screen is 640 by 960 pixels.
        if (getPackageName().equals(context.getPackageName())) {

            if (Build.MANUFACTURER.toString().equals("Meizu") && screenWidth == 640
                    && screenHeight == 960) {
                widgetName = "widget_5x2_meizu";
            }
        }

        LogUtil.info("Widget_5x2", "name: " + widgetName);

        // The layout id is resolved by name in the selected package and assigned before
        // super.buildViews() runs.
        layoutId = getLayoutId(widgetName);

        LogUtil.info("Widget_5x2", "layoutId : " + layoutId + " , packageName : " + packageName);

        RemoteViews views = super.buildViews();
        // A null from the base builder ends the build with nothing to fill.
        if (views == null) {
            return null;
        }
        // Built-in branch when the selected package is the app's own; the else branch handles a
        // skin package.
        if(getPackageName().equals(context.getPackageName())){
            LogUtil.verbose("Widget_5x2", "populateData");

            // The local copy shadows the field with the same object, so the PendingIntents below
            // are built from the builder's context.
            final Context context = this.context;

            // Both info blocks are made visible on every build, in case a previous state hid them.
            views.setViewVisibility(getViewId("widget_time_info"), View.VISIBLE);
            views.setViewVisibility(getViewId("widget_weather_info"), View.VISIBLE);
            // State 0 shows the current weather block and any other state shows the forecast
            // block; fillForecast later hides the forecast again unless the state is 1 and data
            // exists.
            if (AppConfig.getInstance().get5x2State() == 0) {
                views.setViewVisibility(getViewId("weather_current"), View.VISIBLE);
                views.setViewVisibility(getViewId("weather_forecast"), View.INVISIBLE);
            } else {
                views.setViewVisibility(getViewId("weather_current"), View.INVISIBLE);
                views.setViewVisibility(getViewId("weather_forecast"), View.VISIBLE);
            }

            // Style 0 uses black lines together with the black digit images chosen below; every
            // other style uses white lines.
            if (AppConfig.getInstance().getStyle() == 0) {
                views.setInt(getViewId("widget_city_underline"), "setBackgroundColor", Color.BLACK);
                views.setInt(getViewId("widget_divider"), "setBackgroundColor", Color.BLACK);
            } else {
                views.setInt(getViewId("widget_city_underline"), "setBackgroundColor", Color.WHITE);
                views.setInt(getViewId("widget_divider"), "setBackgroundColor", Color.WHITE);
            }

            // Board colour, city, week, date and lunar date are filled by helpers of the base
            // builder.
            setBoardColor(views);
            setCity(views);
            setWeek(views);
            setDate(views);
            setLunar(views);

            // Hour and minute are read from one Calendar snapshot, so the digits and AM/PM marker
            // agree.
            Calendar rawCal = Calendar.getInstance();
            rawCal.setTimeInMillis(System.currentTimeMillis());
            int hourOfDay = rawCal.get(Calendar.HOUR_OF_DAY);
            int minute = rawCal.get(Calendar.MINUTE);

            // Style 0 selects the widget_t_black_ digit set; every other style uses widget_t_.
            String imagePrefix = "widget_t_";
            if (AppConfig.getInstance().getStyle() == 0) {
                imagePrefix = "widget_t_black_";
            }

            // Converts to 12-hour display, for example 13 becomes 1 and 0 becomes 12, while 12
            // stays 12; the AM/PM view shows the marker read from the calendar.
            if (!DateFormat.is24HourFormat(context)) {
                if (hourOfDay > 12 && hourOfDay < 24) {
                    hourOfDay -= 12;
                } else if (hourOfDay == 0 || hourOfDay == 24) {
                    hourOfDay = 12;
                }

                views.setViewVisibility(getViewId("widget_time_am_pm"), View.VISIBLE);
                // The marker comes from Calendar.AM_PM, not from the converted hour, so noon shows
                // 12 PM and midnight 12 AM.
                setText(views, getViewId("widget_time_am_pm"), rawCal.get(Calendar.AM_PM) == Calendar.AM ? "AM"
                        : "PM");
            } else {
                views.setViewVisibility(getViewId("widget_time_am_pm"), View.GONE);
            }

            // Hours below 10 hide the leading digit, so 9:05 shows as 9 05 rather than 09 05.
            if (hourOfDay < 10) {
                views.setViewVisibility(getViewId("widget_time_hour1"), View.GONE);
            } else {
                views.setViewVisibility(getViewId("widget_time_hour1"), View.VISIBLE);
                setImage(views, getViewId("widget_time_hour1"), imagePrefix + (hourOfDay / 10));
            }

            // Digits are split with division and remainder, for example 10:47 gives the images 1,
            // 0, 4 and 7 with the chosen prefix.
            setImage(views, getViewId("widget_time_hour1"), imagePrefix + (hourOfDay / 10));
            setImage(views, getViewId("widget_time_hour2"), imagePrefix + (hourOfDay % 10));
            setImage(views, getViewId("widget_time_minute1"), imagePrefix + (minute / 10));
            setImage(views, getViewId("widget_time_minute2"), imagePrefix + (minute % 10));
            setImage(views, getViewId("widget_time_colon"), imagePrefix + "colon");

            // A tap on the clock opens the configured clock activity by explicit package and class
            // name; with either name unset, no click target is attached.
            String package_ = AppConfig.getInstance().getClockPackageName();
            String class_ = AppConfig.getInstance().getClockActivityName();
            LogUtil.verbose("Widget_5x2", package_ + class_);
            if (package_ != null && class_ != null) {
                Intent intent = new Intent();
                intent.setClassName(package_, class_);
                views.setOnClickPendingIntent(getViewId("widget_time"), PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // Festival line precedence: a festival falling today shows its name; otherwise today's
            // solar term if there is one; otherwise the widget_last_festival text with the next
            // festival's name and days remaining; with no next festival, the solar term or an
            // empty string.
            DayFestival festival = Almanac.findNextFestival(context);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so 1 is added before asking Almanac for the solar term.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String solarTerm = Almanac.getSolarTermName(context, year, month, day);
            if (festival != null) {
                if (festival.daysUntil == 0) {
                    setText(views,
                            getViewId("current_festival"),
                            festival.festivalName);
                } else {
                    if (solarTerm != null) {
                        setText(views,
                                getViewId("current_festival"),
                                solarTerm);
                    } else {
                        setText(views,
                                getViewId("current_festival"),
                                resources.getString(R.string.widget_last_festival, festival.festivalName,festival.daysUntil));
                    }
                }
            } else {
                if (solarTerm != null) {
                    setText(views, getViewId("current_festival"), solarTerm);
                } else {
                    setText(views, getViewId("current_festival"), "");
                }
            }

            // When a positive AQI is present it takes the slot and wind is hidden. Otherwise the
            // current wind is shown, falling back to today's forecast wind.
            if (weatherData != null && weatherData.hasData && weatherData.weathers != null) {

                // The AQI level is used as an index into AQIData_level, so every non-negative
                // level must be within that array; the raw AQI text gets the background colour for
                // its level.
                if (weatherData.getAQIDataLevel() >= 0) {
                    views.setViewVisibility(getViewId("current_aqi"), View.VISIBLE);
                    views.setViewVisibility(getViewId("current_wind"), View.INVISIBLE);

                    setText(views, getViewId("current_aqi_level"), resources.getStringArray(
                            R.array.AQIData_level)[weatherData.getAQIDataLevel()]);
                    views.setTextViewText(getViewId("current_aqi_index"), weatherData.weathers.AQIData);
                    views.setInt(getViewId("current_aqi_index"), "setBackgroundColor",
                            weatherData.getAQIDataShortLevelColor());
                } else {
                    views.setViewVisibility(getViewId("current_aqi"), View.INVISIBLE);
                    views.setViewVisibility(getViewId("current_wind"), View.VISIBLE);

                    // Prefers the current wind text and falls back to the wind description of
                    // today's forecast entry.
                    if (weatherData.weathers.winNow != null) {
                        setText(views, getViewId("current_wind"),
                                weatherData.weathers.winNow);
                    } else {
                        setText(views, getViewId("current_wind"),
                                weatherData.getWeather(weatherData.getTodayIndex()).getWindDescription());
                    }
                }
            } else {
                // Without data, or without the weathers object, both the AQI and wind views are
                // hidden.
                views.setViewVisibility(getViewId("current_aqi"), View.INVISIBLE);
                views.setViewVisibility(getViewId("current_wind"), View.INVISIBLE);
            }

            // Runs after the state-based visibility above, and can hide the forecast block again.
            fillForecast(views);

            // With the flower option off the view is removed; state -1 also removes it, state 1
            // shows the above_sample_ image for the flower type, and any other state leaves the
            // view as the layout has it.
            if (!AppConfig.getInstance().isWidgetFlower()) {
                views.setViewVisibility(getViewId("widget_flower"), View.GONE);
            } else {
                int flowerState = GrowthManager.getInstance().getState();
                int flowerType = GrowthManager.getInstance().getFlowerType();
                LogUtil.verbose("Widget_5x2",
                        "setFlower:flowerState=" + flowerState
                        + ", flowerType=" + flowerType);
                switch (flowerState) {
                case -1:
                    views.setViewVisibility(getViewId("widget_flower"), View.GONE);
                    break;
                case 1:
                    views.setViewVisibility(getViewId("widget_flower"), View.VISIBLE);
                    setImage(views,
                            getViewId("widget_flower"),
                            "above_sample_" + flowerType);
                    break;
                default:
                    break;
                }
            }

            // Update button handling is delegated to the base builder.
            setUpdateButton(views);

            if (weatherData != null && weatherData.hasData) {
                // Today's forecast entry supplies the min, max and icon, while the big digits use
                // the current temperature.
                WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
                views.setViewVisibility(getViewId("current_temp"), View.VISIBLE);
                views.setViewVisibility(getViewId("current_temp_min"), View.VISIBLE);
                views.setViewVisibility(getViewId("current_temp_max"), View.VISIBLE);

                String textImagePrefix = "widget_t_";
                if (AppConfig.getInstance().getStyle() == 0) {
                    textImagePrefix = "widget_t_black_";
                }

                // tempNow must hold an integer, because Integer.valueOf throws
                // NumberFormatException for anything else.
                int currentTemperature = Integer.valueOf(weatherData.weathers.tempNow);
                // A negative temperature shows the minus image and then draws the absolute value,
                // for example -7 shows the minus, hides the tens digit (7 / 10 is 0) and draws 7;
                // 23 draws 2 and 3.
                if (currentTemperature < 0) {
                    views.setViewVisibility(getViewId("current_temp_minus"), View.VISIBLE);
                    currentTemperature = -currentTemperature;
                } else {
                    views.setViewVisibility(getViewId("current_temp_minus"), View.GONE);
                }

                if (currentTemperature / 10 == 0) {
                    views.setViewVisibility(getViewId("current_temp_tens"), View.GONE);
                } else {
                    views.setViewVisibility(getViewId("current_temp_tens"), View.VISIBLE);
                    setImage(views,
                            getViewId("current_temp_tens"),
                            textImagePrefix + (currentTemperature / 10));
                }
                // The minus, degree and unit images are set on every build; only their visibility
                // depends on the value.
                setImage(views, getViewId("current_temp_minus"), textImagePrefix + "minus");
                setImage(views,
                        getViewId("current_temp_unit"),
                        textImagePrefix + (currentTemperature % 10));
                setImage(views, getViewId("current_temp_degree"), textImagePrefix + "degree");
                setImage(views, getViewId("current_temp_min_degree"), textImagePrefix + "degree");
                setImage(views, getViewId("current_temp_max_degree"), textImagePrefix + "degree");
                setText(views,
                        getViewId("current_temp_min_value"),
                        weather.getMinTemperature() + "");
                setText(views,
                        getViewId("current_temp_max_value"),
                        weather.getMaxTemperature() + "");
                // The main icon uses the weather type of today's entry, for example widget_w_ plus
                // that type, tried first with _5x2.
                setImage(views,
                        getViewId("widget_weather_icon"),
                        "widget_w_" + weather.getType());
                // The update time label is made visible again here because the no-data path hides
                // it.
                views.setViewVisibility(getViewId("update_state"), View.VISIBLE);
                setText(views,
                        getViewId("update_state"),
                        WeatherData.getWidgetUpdateString(weatherData.updateDate));
            } else {

                // Without data the temperature groups and update label are hidden and the icon
                // falls back to the widget_w_na image.
                views.setViewVisibility(getViewId("current_temp"), View.INVISIBLE);
                views.setViewVisibility(getViewId("current_temp_min"), View.INVISIBLE);
                views.setViewVisibility(getViewId("current_temp_max"), View.INVISIBLE);
                views.setViewVisibility(getViewId("update_state"), View.INVISIBLE);

                setImage(views,
                        getViewId("widget_weather_icon"),
                        "widget_w_na");
            }

            // A tap on the board opens WelcomeActivity as a launcher entry carrying enterAddWidget
            // = true; FLAG_UPDATE_CURRENT replaces the extras of an existing matching
            // PendingIntent.
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.putExtra("enterAddWidget", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent p = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(getViewId("widget_board"), p);

            // City change, state toggle and update are broadcasts with request code 0; their
            // distinct actions keep them as separate PendingIntents.
            p = PendingIntent.getBroadcast(context, 0, new Intent("CHANGE_CITY_5x2"), 0);
            views.setOnClickPendingIntent(getViewId("widget_city"), p);

            p = PendingIntent.getBroadcast(context, 0, new Intent("CHANGE_STATE_5x2"), 0);
            views.setOnClickPendingIntent(getViewId("widget_mark"), p);

            p = PendingIntent.getBroadcast(context, 0, new Intent("UPDATE_WEATHER_5x2"), 0);
            views.setOnClickPendingIntent(getViewId("widget_update_icon"), p);
        }else{
            // Skin branch: each section runs only when the skin layout defines its view (id not
            // 0), and reads its format string from the skin, falling back to the app's own
            // resources.
            LogUtil.verbose("Widget_5x2", "populateDataSkin");

            // 城市
            if(getViewId("skin_city") != 0){
                // The skin's skin_city format receives the related city name when one is set,
                // otherwise the plain city; without weather data the view is hidden and formatted
                // with no name.
                String defaultname = getStringByName("skin_city");
                String name = "";
                if(weatherData != null)
                {
                    views.setViewVisibility(getViewId("skin_city"), View.VISIBLE);
                    if (weatherData.relCity != null) {
                        name = weatherData.getRelCity();
                    } else {
                        name = weatherData.city;
                    }
                }
                else
                {
                    views.setViewVisibility(getViewId("skin_city"), View.INVISIBLE);
                }
                views.setTextViewText(getViewId("skin_city"), String.format(defaultname, name));
            }

            // 时间图片
            if(getViewId("skin_time_hour_tens") != 0 || getViewId("skin_time_hour_unit") != 0 || getViewId("skin_time_minute_tens") != 0
                    || getViewId("skin_time_minute_unit") != 0 || getViewId("skin_time_colon") != 0 ){
                Calendar rawCal = Calendar.getInstance();
                rawCal.setTimeInMillis(System.currentTimeMillis());

                int hourOfDay = rawCal.get(Calendar.HOUR_OF_DAY);
                int minute = rawCal.get(Calendar.MINUTE);

                if (!DateFormat.is24HourFormat(context)) {
                    if (hourOfDay > 12 && hourOfDay < 24) {
                        hourOfDay -= 12;
                    } else if (hourOfDay == 0 || hourOfDay == 24) {
                        hourOfDay = 12;
                    }
                }
                // The hour tens digit is hidden below 10, for example 7:30 shows 7 30.
                views.setViewVisibility(getViewId("skin_time_hour_tens"), hourOfDay < 10 ? View.GONE : View.VISIBLE);
                setImage(views, getViewId("skin_time_hour_tens"), "skin_time_" + (hourOfDay / 10));
                setImage(views, getViewId("skin_time_hour_unit"), "skin_time_" + (hourOfDay % 10));
                setImage(views, getViewId("skin_time_minute_tens"), "skin_time_" + (minute / 10));
                setImage(views, getViewId("skin_time_minute_unit"), "skin_time_" + (minute % 10));
                setImage(views, getViewId("skin_time_colon"), "skin_time_colon");

                // The clock intent is attached to each digit view separately, since a RemoteViews
                // click target belongs to one view.
                String package_ = AppConfig.getInstance().getClockPackageName();
                String class_ = AppConfig.getInstance().getClockActivityName();
                LogUtil.verbose("Widget_5x2", package_ + class_);
                if (package_ != null && class_ != null) {
                    Intent intent = new Intent();
                    intent.setClassName(package_, class_);
                    views.setOnClickPendingIntent(getViewId("skin_time_hour_tens"), PendingIntent.getActivity(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    views.setOnClickPendingIntent(getViewId("skin_time_hour_unit"), PendingIntent.getActivity(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    views.setOnClickPendingIntent(getViewId("skin_time_minute_tens"), PendingIntent.getActivity(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    views.setOnClickPendingIntent(getViewId("skin_time_minute_unit"), PendingIntent.getActivity(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    views.setOnClickPendingIntent(getViewId("skin_time_colon"), PendingIntent.getActivity(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }
            // 时间文字
            if(getViewId("skin_time") != 0){
                // The text clock passes the converted hour and the minute as integers to the
                // skin_time format; for a format such as %d:%02d, 13:05 in 12-hour mode would read
                // 1:05.
                Calendar rawCal = Calendar.getInstance();
                rawCal.setTimeInMillis(System.currentTimeMillis());

                int hourOfDay = rawCal.get(Calendar.HOUR_OF_DAY);
                int minute = rawCal.get(Calendar.MINUTE);

                if (!DateFormat.is24HourFormat(context)) {
                    if (hourOfDay > 12 && hourOfDay < 24) {
                        hourOfDay -= 12;
                    } else if (hourOfDay == 0 || hourOfDay == 24) {
                        hourOfDay = 12;
                    }
                }
                String defaultformat = getStringByName("skin_time");
                String formatString = String.format(defaultformat,hourOfDay,minute);
                views.setTextViewText(getViewId("skin_time"), formatString);

                String package_ = AppConfig.getInstance().getClockPackageName();
                String class_ = AppConfig.getInstance().getClockActivityName();
                LogUtil.verbose("Widget_5x2", package_ + class_);
                if (package_ != null && class_ != null) {
                    Intent intent = new Intent();
                    intent.setClassName(package_, class_);
                    views.setOnClickPendingIntent(getViewId("skin_time"), PendingIntent.getActivity(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }

            // 日期
            if(getViewId("skin_date") != 0){
                // Time.month is 0-based, so 1 is added; monthDay is already the day of the month.
                Time t = new Time();
                t.setToNow();
                String formatString  = String.format(getStringByName("skin_date"), t.month + 1, t.monthDay);
                views.setTextViewText(getViewId("skin_date"), formatString);
            }

            // 星期
            if(getViewId("skin_week") != 0){
                // Time.weekDay runs from 0 (Sunday) to 6 and indexes skin_weeks, which therefore
                // needs seven entries.
                Time t = new Time();
                t.setToNow();
                String[] weeks = getStringArrayByName("skin_weeks");
                String formatString  = String.format(getStringByName("skin_week"), weeks[t.weekDay]);
                views.setTextViewText(getViewId("skin_week"), formatString);
            }

            // 农历日期
            if(getViewId("skin_lunar") != 0){
                Calendar rawCal = Calendar.getInstance();
                rawCal.setTimeInMillis(System.currentTimeMillis());

                // The lunar date string from LunarCalendar for the current moment is inserted into
                // the skin_lunar format.
                String formatString  = String.format(getStringByName("skin_lunar"), LunarCalendar.getLunarDateString(context, rawCal));
                views.setTextViewText(getViewId("skin_lunar"), formatString);
            }
            // 节日
            if(getViewId("skin_festival") != 0){
                // Same precedence as the built-in festival line, except that the skin_festival
                // format is used, and with no next festival and no solar term the text is empty.
                DayFestival festival = Almanac.findNextFestival(context);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String solarTerm = Almanac.getSolarTermName(context, year, month, day);
                String str = "";
                if (festival != null && festival.daysUntil == 0) {
                    str = festival.festivalName;
                } else {
                    if (solarTerm!=null) {
                        str = solarTerm;
                    } else {
                        if(festival != null){
                            str = String.format(getStringByName("skin_festival"), festival.festivalName, festival.daysUntil);
                        }
                    }
                }
                views.setTextViewText(getViewId("skin_festival"), str);
            }

            // 天气icon
            if(getViewId("skin_weather_image") != 0){
                // The icon uses the skin_weather_ name plus today's weather type, or
                // skin_weather_na without data.
                if (weatherData != null && weatherData.hasData) {
                    WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
                    LogUtil.error("Widget_5x2", "skin type : " + weather.getType());
                    setImage(views,
                            getViewId("skin_weather_image"),
                            "skin_weather_" + weather.getType());
                } else {
                    setImage(views,
                            getViewId("skin_weather_image"),
                            "skin_weather_na");
                }
            }

            // 天气文字描述
            if(getViewId("skin_weather") != 0){

                // Without data the skin_weather text is empty rather than left at its old value.
                String formatString = getStringByName("skin_weather");
                String str = "";
                if (weatherData != null && weatherData.hasData) {
                    WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
                    str = String.format(formatString, weather.getShortDescription());
                }
                views.setTextViewText(getViewId("skin_weather"), str);
            }

            // 当前温度
            if(getViewId("skin_temp") != 0){
                // The current temperature is inserted into the skin's skin_temp format as stored
                // in tempNow.
                String formatString = getStringByName("skin_temp");
                String str = "";
                if (weatherData != null && weatherData.hasData) {
                    str = String.format(formatString, weatherData.weathers.tempNow);
                }
                views.setTextViewText(getViewId("skin_temp"), str);
            }

            // 温度图片
            if(getViewId("skin_temp_minus") != 0 || getViewId("skin_temp_tens") != 0 || getViewId("skin_temp_unit") != 0
                    || getViewId("skin_temp_degree") != 0){
                // Same digit logic as the built-in temperature, with skin_temp_ images; the unit
                // digit and degree sign are always shown when data exists.
                if (weatherData != null && weatherData.hasData) {
                    int currentTemperature = Integer.valueOf(weatherData.weathers.tempNow);
                    if (currentTemperature < 0) {
                        views.setViewVisibility(getViewId("skin_temp_minus"), View.VISIBLE);
                        setImage(views, getViewId("skin_temp_minus"), "skin_temp_minus");
                        currentTemperature = -currentTemperature;
                    } else {
                        views.setViewVisibility(getViewId("skin_temp_minus"), View.GONE);
                    }

                    if (currentTemperature / 10 == 0) {
                        views.setViewVisibility(getViewId("skin_temp_tens"), View.GONE);
                    } else {
                        views.setViewVisibility(getViewId("skin_temp_tens"), View.VISIBLE);
                        setImage(views,
                            getViewId("skin_temp_tens"),
                            "skin_temp_" + (currentTemperature / 10));
                    }

                    views.setViewVisibility(getViewId("skin_temp_unit"), View.VISIBLE);
                    setImage(views,
                        getViewId("skin_temp_unit"),
                        "skin_temp_" + (currentTemperature % 10));

                    views.setViewVisibility(getViewId("skin_temp_degree"), View.VISIBLE);
                    setImage(views, getViewId("skin_temp_degree"), "skin_temp__degree");
                } else {
                    // Without data all four temperature images are removed from the layout.
                    views.setViewVisibility(getViewId("skin_temp_minus"), View.GONE);
                    views.setViewVisibility(getViewId("skin_temp_tens"), View.GONE);
                    views.setViewVisibility(getViewId("skin_temp_unit"), View.GONE);
                    views.setViewVisibility(getViewId("skin_temp_degree"), View.GONE);
                }
            }

            // 最高温度
            if(getViewId("skin_temp_max") != 0){
                // The maximum and minimum come from today's forecast entry, not from the current
                // reading.
                String formatString = getStringByName("skin_temp_max");
                String str = "";
                if (weatherData != null && weatherData.hasData) {
                    WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
                    str = String.format(formatString, weather.getMaxTemperature());
                }
                views.setTextViewText(getViewId("skin_temp_max"), str);
            }

            // 最低温度
            if(getViewId("skin_temp_min") != 0){
                String formatString = getStringByName("skin_temp_min");
                String str = "";
                if (weatherData != null && weatherData.hasData) {
                    WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
                    str = String.format(formatString, weather.getMinTemperature());
                }
                views.setTextViewText(getViewId("skin_temp_min"), str);
            }

            // 体感温度
            if(getViewId("skin_feeltemp") != 0){
                // The feel temperature from the weather data goes into the skin's skin_feeltemp
                // format.
                String formatString = getStringByName("skin_feeltemp");
                String str = "";
                if (weatherData != null && weatherData.hasData) {
                    str = String.format(formatString, weatherData.getFeelTemp());
                }
                views.setTextViewText(getViewId("skin_feeltemp"), str);
            }

            // 风况
            if(getViewId("skin_wind") != 0){
                String formatString = getStringByName("skin_wind");
                String str = "";
                if (weatherData != null && weatherData.hasData) {
                    WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
                    // Prefers the current wind text when present and falls back to today's
                    // forecast wind description.
                    if (weatherData.weathers != null && weatherData.weathers.winNow != null) {
                        str = String.format(formatString, weatherData.weathers.winNow);
                    } else {
                        str = String.format(formatString, weather.getWindDescription());
                    }
                }
                views.setTextViewText(getViewId("skin_wind"), str);
            }
            // aqi 指数
            if(getViewId("skin_aqi_index") != 0){
                String formatString = getStringByName("skin_aqi_index");
                String str = "";
                if (weatherData != null && weatherData.hasData) {
                    // The AQI text is shown only when the value exists; otherwise the view is
                    // cleared.
                    if (weatherData.weathers != null && weatherData.weathers.AQIData != null) {

                        str = String.format(formatString, weatherData.weathers.AQIData);
                    }
                }
                views.setTextViewText(getViewId("skin_aqi_index"), str);
            }
            // aqi 等级
            if(getViewId("skin_aqi_level") != 0){
                String formatString = getStringByName("skin_aqi_level");
                String str = "";

                String[] levels = getStringArrayByName("skin_aqi_levels");
                // The level string is taken from skin_aqi_levels at the level index, only for
                // levels of 0 or more.
                if (weatherData != null && weatherData.hasData && weatherData.getAQIDataLevel() >= 0) {
                    str = String.format(formatString, levels[weatherData.getAQIDataLevel()]);
                }
                views.setTextViewText(getViewId("skin_aqi_level"), str);
            }

            // aqi图片
            if(getViewId("skin_aqi_image") != 0){
                // The image name takes the AQI level unchanged, so level 2 resolves skin_aqi_2_5x2
                // first and then skin_aqi_2.
                if (weatherData != null && weatherData.hasData) {
                    views.setViewVisibility(getViewId("skin_aqi_image"), View.VISIBLE);
                    setImage(views,
                        getViewId("skin_aqi_image"),
                        "skin_aqi_" + weatherData.getAQIDataLevel());
                } else {
                    views.setViewVisibility(getViewId("skin_aqi_image"), View.INVISIBLE);
                }
            }

            // 更新时间描述
            if(getViewId("skin_update_time") != 0){
                String formatString = getStringByName("skin_update_time");
                String str = "";
                // An update date of 0 counts as no update, and the label is left empty.
                if (weatherData != null && weatherData.hasData && weatherData.updateDate != 0) {
                    str = String.format(formatString,
                                WeatherData.getWidgetUpdateString(weatherData.updateDate));
                }
                views.setTextViewText(getViewId("skin_update_time"), str);
            }

            // 更新按钮
            if(getViewId("skin_update_image") != 0 || getViewId("skin_update_progressbar") != 0){
                setImage(views, getViewId("skin_update_image"), "skin_update_image");
                if (WeatherUpdater.getInstance().isCurrentCityPending()) {
                    views.setViewVisibility(getViewId("skin_update_image"), View.INVISIBLE);
                    views.setViewVisibility(getViewId("skin_update_progressbar"), View.VISIBLE);
                } else {
                    views.setViewVisibility(getViewId("skin_update_image"), View.VISIBLE);
                    views.setViewVisibility(getViewId("skin_update_progressbar"), View.INVISIBLE);
                }
            }
            // Forecast slots are filled after the single-value sections and use the same
            // weatherData snapshot.
            fillSkinForecast(views);

            // The skin flower starts hidden on every build and is shown only for the growth state
            // 1 with the option enabled.
            if(getViewId("skin_flower") != 0){
                views.setViewVisibility(getViewId("skin_flower"), View.INVISIBLE);
                if(AppConfig.getInstance().isWidgetFlower()){
                    int flowerState = GrowthManager.getInstance().getState();
                    int flowerType = GrowthManager.getInstance().getFlowerType();
                    LogUtil.verbose("Widget_5x2",
                            "setFlower:flowerState=" + flowerState
                            + ", flowerType=" + flowerType);
                    switch (flowerState) {
                    case 1:
                        views.setViewVisibility(getViewId("skin_flower"), View.VISIBLE);
                        setImage(views, getViewId("skin_flower"), "skin_flower_" + flowerType);
                        break;
                    default:
                        break;
                    }
                }
            }

            // In skin mode the launcher tap goes on the root view named widget_5x2, and only the
            // city and update broadcasts are attached, with no state toggle.
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.putExtra("enterAddWidget", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent p = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(getViewId("widget_5x2"), p);

            Intent intent1 = new Intent("CHANGE_CITY_5x2");
            p = PendingIntent.getBroadcast(context, 0, intent1, 0);
            views.setOnClickPendingIntent(getViewId("skin_city"), p);

            Intent intent2 = new Intent("UPDATE_WEATHER_5x2");
            p = PendingIntent.getBroadcast(context, 0, intent2, 0);
            views.setOnClickPendingIntent(getViewId("skin_update"), p);

        }

        return views;
    }

    /**
     * Every image set through this builder first tries the name with a _5x2 suffix, so a
     * 5x2-specific drawable wins over the shared one.
     */
    @Override
    public final void setImage(RemoteViews views, int viewId, String name) {
        // 优先使用带 _5x2 后缀的图片
        name += "_5x2";
        int id = getResId(name, "drawable");
        if (id != 0) {
            super.setImage(views, viewId, name);
        } else {
            // Strips the four characters of _5x2 to fall back to the shared name, for example
            // widget_w_3_5x2 back to widget_w_3.
            name = name.substring(0, name.length() - 4);
            super.setImage(views, viewId, name);
        }
    }
}
