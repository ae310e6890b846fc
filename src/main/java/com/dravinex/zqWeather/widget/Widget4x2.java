/*
 * Fills the RemoteViews for a 4x2 weather widget from WeatherData, the clock, almanac lookups and
 * AppConfig settings. buildViews first picks a resource package and layout name, then lets the
 * superclass build the views. It fills one of two layouts. When the chosen package is the app's
 * own, the default layout's fixed view names are filled. Otherwise a skin layout is filled, where
 * each skin_ view is probed by name and written only when its id is not 0. getInstance hands out
 * one builder per widget id from the shared instances map, under that map's lock.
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

public final class Widget4x2 extends WidgetViewBuilder {

	/**
	 * Context of the package chosen in buildViews. It is reassigned on each build where
	 * createPackageContext succeeds, and keeps its previous value when that call throws.
	 */
	Context packageContext = null;

	/**
	 * Private, so builders are obtained through getInstance, which checks the shared instances map
	 * first.
	 */
	private Widget4x2(Context context, int appWidgetId) {
		super(context, appWidgetId);
	}

	/**
	 * Returns the cached builder for appWidgetId, holding the instances lock so callers that also
	 * lock it see a consistent entry. A cached builder of another class is unregistered and
	 * replaced by a new Widget4x2, so the cast on return always succeeds. When no entry exists, a
	 * fresh builder is constructed.
	 */
	public static Widget4x2 getInstance(Context context, int appWidgetId) {
		synchronized (instances) {
			WidgetViewBuilder instance = (WidgetViewBuilder) instances.get(appWidgetId);
			if (instance == null) {
				instance = new Widget4x2(context, appWidgetId);
			} else if (!(instance instanceof Widget4x2)) {
				LogUtil.error("Widget_4x2", "getInstance ClassCastException");
				instance.unregister();
				instance = new Widget4x2(context, appWidgetId);
			}

			return (Widget4x2) instance;
		}
	}

	/**
	 * Looks the name up first through getResId in the chosen resources. When that yields 0, it
	 * falls back to the app's own package, so a skin may leave out format strings it does not
	 * change. If neither defines the name, getIdentifier gives 0 and getString throws
	 * Resources.NotFoundException.
	 */
	private String getStringByName(String name) {
		String str = null;
		int resId = getResId(name, "string");
		if (resId != 0) {
			str = resources.getString(resId);
		} else {
			resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
			str = context.getResources().getString(resId);
		}
		return str;
	}

	/**
	 * Array counterpart of getStringByName, with the same order: chosen resources first, then the
	 * app's own package, and the same exception when neither defines the name.
	 */
	private String[] getStringArrayByName(String name) {
		String[] strs = null;
		int resId = getResId(name, "array");
		if (resId != 0) {
			strs = resources.getStringArray(resId);
		} else {
			resId = context.getResources().getIdentifier(name, "array", context.getPackageName());
			strs = context.getResources().getStringArray(resId);
		}
		return strs;
	}

	/**
	 * 绑定四级天气预报的气温、天气icon以及日期
	 * 
	 * @param views
	 */
	private void bindWeatherForecast(RemoteViews views) {
		// Forecast columns are filled only when the 4x2 state is exactly 1 and data is loaded.
		// Otherwise the block is hidden, which overrides the VISIBLE that buildViews sets for any
		// non-zero state.
		if (AppConfig.getInstance().get4x2State() == 1 && weatherData != null && weatherData.hasData) {
			views.setViewVisibility(getViewId("weather_forecast"), View.VISIBLE);
			// 查询weatherData中本日的序号，从序号本日开始的天气
			int baseIndex = weatherData.getTodayIndex();
			// Clamping to 3 keeps the highest index read at 6. For a todayIndex of 5 the loop
			// reads days 3 to 6, so the first column then shows the day two before today.
			if (baseIndex > 3) {
				baseIndex = 3;
			}
			for (int i = 0; i < 4; i++) {
				WeatherData.Weather weather = weatherData.getWeather(baseIndex + i);

				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes widget_weeks
				// from Sunday at 0 up to Saturday at 6.
				String day = resources.getStringArray(R.array.widget_weeks)[weather.date.get(Calendar.DAY_OF_WEEK) - 1];
				setText(views, getViewId("forecast_week_" + i), day);
				// The range is written min first, e.g. a min of 12 and a max of 25 give 12°/25°.
				setText(views, getViewId("forecast_range_" + i), weather.getMinTemperature() + "°" + "/" + weather.getMaxTemperature() + "°");
				if (AppConfig.getInstance().getStyle() == 0) {
					setImage(views, getViewId("forecast_icon_" + i), "widget_w_" + weather.getDayType());
				} else {
					setImage(views, getViewId("forecast_icon_" + i), "widget_w_" + weather.getDayType());
				}
			}
		} else {
			views.setViewVisibility(getViewId("weather_forecast"), View.INVISIBLE);
		}
	}

	/**
	 * Skin counterpart of bindWeatherForecast: it fills up to four forecast columns with the
	 * skin's own format strings and has no 4x2 state check. The formats and weeks array are
	 * resolved once, before the loop, through the name-based helpers.
	 */
	private void bindSkinForecast(RemoteViews views) {
		String[] weeks = getStringArrayByName("skin_forecast_weeks");
		String strWeek = getStringByName("skin_forecast_week");
		String strMax = getStringByName("skin_forecast_max");
		String strMin = getStringByName("skin_forecast_min");

		for (int i = 0; i < 4; ++i) {
			// Stops at the first column whose four views are all absent, so a skin with two
			// columns gets columns 0 and 1 filled. A column with only some of its views present is
			// still written.
			if (getViewId("skin_forecast_icon_" + i) == 0 && getViewId("skin_forecast_week_" + i) == 0 && getViewId("skin_forecast_max_" + i) == 0 && getViewId("skin_forecast_min_" + i) == 0) {
				break;
			}
			if (weatherData != null && weatherData.hasData) {

				int todayIndex = weatherData.getTodayIndex();
				// Same clamp as the default forecast: the reads stay within indices 3 to 6 once
				// today's index passes 3.
				if (todayIndex > 3) {
					todayIndex = 3;
				}
				WeatherData.Weather weather = weatherData.getWeather(todayIndex + i);

				views.setViewVisibility(getViewId("skin_forecast_week_" + i), View.VISIBLE);
				views.setViewVisibility(getViewId("skin_forecast_max_" + i), View.VISIBLE);
				views.setViewVisibility(getViewId("skin_forecast_min_" + i), View.VISIBLE);
				views.setViewVisibility(getViewId("skin_forecast_icon_" + i), View.VISIBLE);
				// weeks is indexed as DAY_OF_WEEK - 1, i.e. from Sunday. The max and min formats
				// receive the temperature values directly.
				views.setTextViewText(getViewId("skin_forecast_week_" + i), String.format(strWeek, weeks[weather.date.get(Calendar.DAY_OF_WEEK) - 1]));
				views.setTextViewText(getViewId("skin_forecast_max_" + i), String.format(strMax, weather.getMaxTemperature()));
				views.setTextViewText(getViewId("skin_forecast_min_" + i), String.format(strMin, weather.getMinTemperature()));

				setImage(views, getViewId("skin_forecast_icon_" + i), "skin_weather_icon_" + weather.getDayType());
			} else {
				views.setViewVisibility(getViewId("skin_forecast_week_" + i), View.INVISIBLE);
				views.setViewVisibility(getViewId("skin_forecast_max_" + i), View.INVISIBLE);
				views.setViewVisibility(getViewId("skin_forecast_min_" + i), View.INVISIBLE);
				views.setViewVisibility(getViewId("skin_forecast_icon_" + i), View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets packageName, resources and layoutId before calling super.buildViews and before any view
	 * or image name lookup in this method. Returns whatever super.buildViews returns, with data
	 * bound when it is not null.
	 */
	@Override
	public final RemoteViews buildViews() {
		try {
			// use the resources of the configured package if it is installed,
			// otherwise use own resources
			packageName = AppConfig.getInstance().getUsePackage();
			// CONTEXT_IGNORE_SECURITY allows loading another package's resources without a shared
			// signature. NameNotFoundException, thrown when that package is not installed,
			// switches back to the app's own package and resources.
			packageContext = context.createPackageContext(getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
			resources = packageContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			packageName = context.getPackageName();
			resources = context.getResources();
		}
		// get screen parameters
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;

		String layoutName = "widget_4x2";
		// The alternate layout is used only with the app's own resources, on a device whose
		// manufacturer string matches exactly and whose screen is exactly 640x960 pixels. Skins
		// and every other screen use widget_4x2.
		if (getPackageName().equals(context.getPackageName()) && Build.MANUFACTURER.toString().equals("Meizu") && w_screen == 640 && h_screen == 960) {
			layoutName = "widget_4x2_meizu";
		}

		// Prepare the widget views
		layoutId = getLayoutId(layoutName);
		LogUtil.info("Widget_4x2", "" + layoutId);

		// A null result skips all binding and is returned unchanged.
		RemoteViews views = super.buildViews();
		if (views != null) {

			// 一键换肤
			if (getPackageName().equals(context.getPackageName())) {
				// 默认皮肤
				LogUtil.verbose("Widget_4x2", "populateData");

				// In the default branch, views are addressed by fixed names without the id checks
				// the skin branch makes.
				views.setViewVisibility(getViewId("widget_time_info"), View.VISIBLE);
				views.setViewVisibility(getViewId("widget_weather_info"), View.VISIBLE);
				// bind pages
				if (AppConfig.getInstance().get4x2State() == 0) {
					// State 0 shows the current-conditions page and any other value the forecast
					// page. bindWeatherForecast later hides the forecast again unless the state is
					// exactly 1 and data exists.
					views.setViewVisibility(getViewId("weather_current"), View.VISIBLE);
					views.setViewVisibility(getViewId("weather_forecast"), View.INVISIBLE);
				} else {
					views.setViewVisibility(getViewId("weather_current"), View.INVISIBLE);
					views.setViewVisibility(getViewId("weather_forecast"), View.VISIBLE);
				}
				// 根据风格设置分割线颜色
				if (AppConfig.getInstance().getStyle() == 0) {
					// Style 0 draws black lines and, further down, picks the black digit images.
					// Any other style uses white lines and the plain digit set.
					views.setInt(getViewId("widget_city_underline"), "setBackgroundColor", Color.BLACK);
					views.setInt(getViewId("widget_divider"), "setBackgroundColor", Color.BLACK);
				} else {
					views.setInt(getViewId("widget_city_underline"), "setBackgroundColor", Color.WHITE);
					views.setInt(getViewId("widget_divider"), "setBackgroundColor", Color.WHITE);
				}
				// 设置面板颜色
				setBoardColor(views);

				// 显示城市
				setCity(views);
				// 显示星期几
				setWeek(views);
				// 显示日期
				setDate(views);
				// 显示农历
				setLunar(views);
				// 显示图片数字
				Calendar aCalendar = Calendar.getInstance();
				aCalendar.setTimeInMillis(System.currentTimeMillis());
				int hour = aCalendar.get(Calendar.HOUR_OF_DAY);
				int minute = aCalendar.get(Calendar.MINUTE);
				String key = "widget_t_";
				if (AppConfig.getInstance().getStyle() == 0) {
					key = "widget_t_black_";
				}
				// In 12-hour mode, hours 13 to 23 become 1 to 11, 0 becomes 12 and 12 stays 12.
				// AM/PM is read from the calendar, not the converted hour. Example: 15:07 gives 3
				// with PM, and 00:45 gives 12 with AM.
				if (!DateFormat.is24HourFormat(context)) {
					if (hour > 12 && hour < 24) {
						hour -= 12;
					} else if (hour == 0 || hour == 24) {
						hour = 12;
					}
					views.setViewVisibility(getViewId("widget_time_am_pm"), View.VISIBLE);
					setText(views, getViewId("widget_time_am_pm"), aCalendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
				} else {
					views.setViewVisibility(getViewId("widget_time_am_pm"), View.GONE);
				}
				// The tens digit is removed below 10, so 9:05 shows as 9:05 rather than 09:05.
				if (hour < 10) {
					views.setViewVisibility(getViewId("widget_time_hour1"), View.GONE);
				} else {
					views.setViewVisibility(getViewId("widget_time_hour1"), View.VISIBLE);
					setImage(views, getViewId("widget_time_hour1"), key + hour / 10);
				}
				setImage(views, getViewId("widget_time_hour1"), key + hour / 10);
				// Each digit is its own image named key plus the digit. Example: 21:48 in 24-hour
				// mode with style 0 uses widget_t_black_2, _1, _4 and _8.
				setImage(views, getViewId("widget_time_hour2"), key + hour % 10);
				setImage(views, getViewId("widget_time_minute1"), key + minute / 10);
				setImage(views, getViewId("widget_time_minute2"), key + minute % 10);
				setImage(views, getViewId("widget_time_colon"), key + "colon");

				// add clock info to widget
				String clockPN = AppConfig.getInstance().getClockPackageName();
				// A tap on the time opens the clock activity whose package and class are stored in
				// AppConfig. When either name is null, no click handler is attached here.
				String clockAN = AppConfig.getInstance().getClockActivityName();
				LogUtil.verbose("Widget_4x2", clockPN + clockAN);
				if (clockPN != null && clockAN != null) {
					Intent clockintent = new Intent();
					clockintent.setClassName(clockPN, clockAN);
					views.setOnClickPendingIntent(getViewId("widget_time"), PendingIntent.getActivity(context, 0, clockintent, PendingIntent.FLAG_UPDATE_CURRENT));
				}

				String solarTerm = null;
				// Festival slot priority: a festival falling today shows its name. Otherwise a
				// solar term on today's date shows. Otherwise the next festival is shown with its
				// day count through widget_last_festival, and with neither festival nor term the
				// slot is emptied.
				DayFestival dayFestival = Almanac.findNextFestival(context);
				Calendar calendar = Calendar.getInstance();
				int y = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is 0-based, so adding 1 passes months 1 to 12 to
				// getSolarTermName, e.g. May becomes 5.
				int m = calendar.get(Calendar.MONTH) + 1;
				int d = calendar.get(Calendar.DAY_OF_MONTH);
				solarTerm = Almanac.getSolarTermName(context, y, m, d);
				if (dayFestival != null) {
					if (dayFestival.daysUntil == 0) {
						String festival = dayFestival.festivalName;
						setText(views, getViewId("current_festival"), festival);
					} else {
						if (solarTerm != null) {
							setText(views, getViewId("current_festival"), solarTerm);
						} else {
							String festival = resources.getString(R.string.widget_last_festival, dayFestival.festivalName, dayFestival.daysUntil);
							setText(views, getViewId("current_festival"), festival);
						}
					}
				} else {
					if (solarTerm != null) {
						setText(views, getViewId("current_festival"), solarTerm);
					} else {
						setText(views, getViewId("current_festival"), "");
					}
				}

				if (weatherData != null && weatherData.hasData && weatherData.weathers != null) {
					// When an AQI value exists it replaces the wind text in the same slot. A value
					// that is not a positive number hides the AQI block and does not bring the wind
					// text back.
					if (weatherData.weathers.AQIData != null) {
						views.setViewVisibility(getViewId("current_wind"), View.INVISIBLE);
						LogUtil.info("jsmith", weatherData.city + " aqi = " + weatherData.weathers.AQIData);
						// A non-negative level indexes AQIData_level directly, so every level
						// getAQIDataLevel can return must be a position in that array.
						if (weatherData.getAQIDataLevel() >= 0) {
							views.setViewVisibility(getViewId("current_aqi"), View.VISIBLE);
							setText(views, getViewId("current_aqi_level"), resources.getStringArray(R.array.AQIData_level)[weatherData.getAQIDataLevel()]);
							views.setTextViewText(getViewId("current_aqi_index"), weatherData.weathers.AQIData);
						} else {
							views.setViewVisibility(getViewId("current_aqi"), View.INVISIBLE);
						}
						// The index colour is set whether or not the AQI block ended up visible.
						views.setInt(getViewId("current_aqi_index"), "setBackgroundColor", weatherData.getAQIDataShortLevelColor());
					} else {
						views.setViewVisibility(getViewId("current_aqi"), View.INVISIBLE);
						views.setViewVisibility(getViewId("current_wind"), View.VISIBLE);
						// The live wind text is preferred. Without it, the wind description of
						// today's forecast entry fills the same view.
						if (weatherData.weathers.winNow != null) {
							setText(views, getViewId("current_wind"), weatherData.weathers.winNow);
						} else {
							setText(views, getViewId("current_wind"), weatherData.getWeather(weatherData.getTodayIndex()).getWindDescription());
						}
					}
				} else {
					// With no loaded data, both AQI and wind are hidden, so the slot stays empty.
					views.setViewVisibility(getViewId("current_aqi"), View.INVISIBLE);
					views.setViewVisibility(getViewId("current_wind"), View.INVISIBLE);
				}

				// 绑定四级天气预报
				bindWeatherForecast(views);
				// Flower state -1 removes the view and state 1 shows above_sample_ plus the flower
				// type. Any other state leaves the view's visibility and image untouched.
				if (!AppConfig.getInstance().isWidgetFlower()) {
					views.setViewVisibility(getViewId("widget_flower"), View.GONE);
				} else {
					int flowerState = GrowthManager.getInstance().getState();
					int flowerType = GrowthManager.getInstance().getFlowerType();

					LogUtil.verbose("Widget_4x2", "setFlower:flowerState=" + flowerState + ", flowerType=" + flowerType);

					switch (flowerState) {
					case -1:
						views.setViewVisibility(getViewId("widget_flower"), View.GONE);
						break;
					case 1:
						views.setViewVisibility(getViewId("widget_flower"), View.VISIBLE);
						setImage(views, getViewId("widget_flower"), "above_sample_" + flowerType);
						break;
					default:
						break;
					}
				}
				// 绑定按钮监听
				setUpdateButton(views);
				// 显示天气状况数据
				if (weatherData != null && weatherData.hasData) {
					// 查询weatherData中本日的序号，从序号本日开始本日的天气
					String tempNow = weatherData.weathers.tempNow;
					// Today's forecast entry supplies the min, max and icon, while the large
					// number comes from the live tempNow string.
					WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
					// 显示当前气温
					views.setViewVisibility(getViewId("current_temp"), View.VISIBLE);
					views.setViewVisibility(getViewId("current_temp_min"), View.VISIBLE);
					views.setViewVisibility(getViewId("current_temp_max"), View.VISIBLE);

					String keyT = "widget_t_";
					// 根据风格选择数字图片
					if (AppConfig.getInstance().getStyle() == 0) {
						keyT = "widget_t_black_";
					}
					// tempNow must parse as an integer. Integer.valueOf throws
					// NumberFormatException for anything else, e.g. an empty or decimal string,
					// and nothing here catches it.
					int temp = Integer.valueOf(tempNow);

					// Negative values show the minus image and are drawn by magnitude. -7 gives
					// minus, no tens digit and unit 7; 23 gives tens 2 and unit 3.
					if (temp < 0) {
						views.setViewVisibility(getViewId("current_temp_minus"), View.VISIBLE);
						temp = -temp;
					} else {
						views.setViewVisibility(getViewId("current_temp_minus"), View.GONE);
					}
					if (temp / 10 == 0) {
						views.setViewVisibility(getViewId("current_temp_tens"), View.GONE);
					} else {
						views.setViewVisibility(getViewId("current_temp_tens"), View.VISIBLE);
						setImage(views, getViewId("current_temp_tens"), keyT + temp / 10);
					}

					// The minus image is assigned even when the view is GONE, so only visibility
					// decides whether it shows.
					setImage(views, getViewId("current_temp_minus"), keyT + "minus");
					setImage(views, getViewId("current_temp_unit"), keyT + temp % 10);
					setImage(views, getViewId("current_temp_degree"), keyT + "degree");
					setImage(views, getViewId("current_temp_min_degree"), keyT + "degree");
					setImage(views, getViewId("current_temp_max_degree"), keyT + "degree");

					setText(views, getViewId("current_temp_min_value"), "" + weather.getMinTemperature());
					setText(views, getViewId("current_temp_max_value"), "" + weather.getMaxTemperature());
					// 显示天气状况图标
					setImage(views, getViewId("widget_weather_icon"), "widget_w_" + weather.getType());
					// 天气更新时间
					views.setViewVisibility(getViewId("update_state"), View.VISIBLE);
					// The update-time text is built from updateDate by WeatherData's static
					// helper.
					setText(views, getViewId("update_state"), WeatherData.getWidgetUpdateString(weatherData.updateDate));

				} else {
					// 无数据，清空气温等
					views.setViewVisibility(getViewId("current_temp"), View.INVISIBLE);
					views.setViewVisibility(getViewId("current_temp_min"), View.INVISIBLE);
					views.setViewVisibility(getViewId("current_temp_max"), View.INVISIBLE);
					views.setViewVisibility(getViewId("update_state"), View.INVISIBLE);
					// Without data, only the icon is replaced by the widget_w_na image, and the
					// temperature groups are hidden.
					setImage(views, getViewId("widget_weather_icon"), "widget_w_na");
				}

				// 绑定按钮监听
				Intent addCityIntent = new Intent(context, WelcomeActivity.class);
				// A tap on the board launches WelcomeActivity as a launcher entry with
				// enterAddWidget set. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
				// non-activity context. FLAG_UPDATE_CURRENT refreshes the extras of a matching
				// PendingIntent that already exists.
				addCityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				addCityIntent.setAction(Intent.ACTION_MAIN);
				addCityIntent.putExtra("enterAddWidget", true);
				addCityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				PendingIntent addCityPendingIntent = PendingIntent.getActivity(context, 0, addCityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(getViewId("widget_board"), addCityPendingIntent);
				// The three broadcasts use bare action strings with request code 0 and flags 0.
				// They stay distinct PendingIntents because their actions differ.
				PendingIntent changeCityPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("CHANGE_CITY"), 0);
				views.setOnClickPendingIntent(getViewId("widget_city"), changeCityPendingIntent);
				PendingIntent changeStatePendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("CHANGE_STATE"), 0);
				views.setOnClickPendingIntent(getViewId("widget_mark"), changeStatePendingIntent);
				PendingIntent updateWeatherPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("UPDATE_WEATHER"), 0);
				views.setOnClickPendingIntent(getViewId("widget_update_icon"), updateWeatherPendingIntent);
			} else {
				// In the skin branch, each element is written only when the skin layout has its
				// view (id not 0). Text comes from the skin's format strings, so a skin decides
				// both which items appear and how they are phrased.
				LogUtil.verbose("Widget_4x2", "populateDataSkin");
				// 一键换肤

				// city
				if (getViewId("skin_city") != 0) {
					// relCity wins over city when set. Without a data object the view is hidden
					// but still formatted with an empty city.
					String formatStr = getStringByName("skin_city");
					String strCity = "";
					if (weatherData != null) {
						views.setViewVisibility(getViewId("skin_city"), View.VISIBLE);
						strCity = weatherData.relCity != null ? weatherData.getRelCity() : weatherData.city;
					} else {
						views.setViewVisibility(getViewId("skin_city"), View.INVISIBLE);
					}
					views.setTextViewText(getViewId("skin_city"), String.format(formatStr, strCity));
				}

				// bind pages
				if (getViewId("skin_time_hour_tens") != 0 || getViewId("skin_time_hour_unit") != 0 || getViewId("skin_time_minute_tens") != 0 || getViewId("skin_time_minute_unit") != 0 || getViewId("skin_time_colon") != 0) {
					// Digit images are named skin_time_ plus the digit. The 12-hour conversion
					// matches the default branch, but no AM/PM view is set here.
					Calendar aCalendar = Calendar.getInstance();
					aCalendar.setTimeInMillis(System.currentTimeMillis());
					int hour = aCalendar.get(Calendar.HOUR_OF_DAY);
					int minute = aCalendar.get(Calendar.MINUTE);
					if (!DateFormat.is24HourFormat(context)) {
						if (hour > 12 && hour < 24) {
							hour -= 12;
						} else if (hour == 0 || hour == 24) {
							hour = 12;
						}
					}
					// show hour tens
					views.setViewVisibility(getViewId("skin_time_hour_tens"), hour < 10 ? View.GONE : View.VISIBLE);
					setImage(views, getViewId("skin_time_hour_tens"), "skin_time_" + hour / 10);

					// show hour-unit
					setImage(views, getViewId("skin_time_hour_unit"), "skin_time_" + hour % 10);
					// show minute-tens
					setImage(views, getViewId("skin_time_minute_tens"), "skin_time_" + minute / 10);
					// show minute-unit
					setImage(views, getViewId("skin_time_minute_unit"), "skin_time_" + minute % 10);
					// show hour-minute split(":")
					setImage(views, getViewId("skin_time_colon"), "skin_time_colon");

					// add clock info to widget
					String clockPN = AppConfig.getInstance().getClockPackageName();
					String clockAN = AppConfig.getInstance().getClockActivityName();
					LogUtil.verbose("Widget_4x2", clockPN + clockAN);
					if (clockPN != null && clockAN != null) {
						Intent clockintent = new Intent();
						clockintent.setClassName(clockPN, clockAN);
						// Each time view gets the same clock activity intent, so a tap on any
						// digit or the colon opens it.
						views.setOnClickPendingIntent(getViewId("skin_time_hour_tens"), PendingIntent.getActivity(context, 0, clockintent, PendingIntent.FLAG_UPDATE_CURRENT));
						views.setOnClickPendingIntent(getViewId("skin_time_hour_unit"), PendingIntent.getActivity(context, 0, clockintent, PendingIntent.FLAG_UPDATE_CURRENT));
						views.setOnClickPendingIntent(getViewId("skin_time_minute_tens"), PendingIntent.getActivity(context, 0, clockintent, PendingIntent.FLAG_UPDATE_CURRENT));
						views.setOnClickPendingIntent(getViewId("skin_time_minute_unit"), PendingIntent.getActivity(context, 0, clockintent, PendingIntent.FLAG_UPDATE_CURRENT));
						views.setOnClickPendingIntent(getViewId("skin_time_colon"), PendingIntent.getActivity(context, 0, clockintent, PendingIntent.FLAG_UPDATE_CURRENT));
					}
				}

				// text "09:31"
				if (getViewId("skin_time") != 0) {
					Calendar aCalendar = Calendar.getInstance();
					aCalendar.setTimeInMillis(System.currentTimeMillis());
					int hour = aCalendar.get(Calendar.HOUR_OF_DAY);
					int minute = aCalendar.get(Calendar.MINUTE);
					if (!DateFormat.is24HourFormat(context)) {
						if (hour > 12 && hour < 24) {
							hour -= 12;
						} else if (hour == 0 || hour == 24) {
							hour = 12;
						}
					}

					String formatStr = getStringByName("skin_time");
					// skin_time receives hour and minute as integers, so a format such as
					// %02d:%02d renders 9 and 31 as 09:31.
					views.setTextViewText(getViewId("skin_time"), String.format(formatStr, hour, minute));

					// add clock info to widget
					String clockPN = AppConfig.getInstance().getClockPackageName();
					String clockAN = AppConfig.getInstance().getClockActivityName();
					LogUtil.verbose("Widget_4x2", clockPN + clockAN);
					if (clockPN != null && clockAN != null) {
						Intent clockintent = new Intent();
						clockintent.setClassName(clockPN, clockAN);
						views.setOnClickPendingIntent(getViewId("skin_time"), PendingIntent.getActivity(context, 0, clockintent, PendingIntent.FLAG_UPDATE_CURRENT));
					}
				}

				// date (5月14日)
				if (getViewId("skin_date") != 0) {
					Time today = new Time();
					today.setToNow();
					String formatStr = getStringByName("skin_date");
					// Time.month is 0-based, so 14 May yields the arguments 5 and 14.
					String strDate = String.format(formatStr, today.month + 1, today.monthDay);
					views.setTextViewText(getViewId("skin_date"), strDate);
				}

				// week (星期五)
				if (getViewId("skin_week") != 0) {
					Time today = new Time();
					today.setToNow();
					String[] weeks = getStringArrayByName("skin_weeks");
					String formatStr = getStringByName("skin_week");
					// Time.weekDay is 0 for Sunday, so skin_weeks is indexed from Sunday like the
					// other week arrays.
					String week = String.format(formatStr, weeks[today.weekDay]);
					views.setTextViewText(getViewId("skin_week"), week);
				}

				// lunar (正月十九)
				if (getViewId("skin_lunar") != 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(System.currentTimeMillis());
					String formatStr = getStringByName("skin_lunar");
					// The lunar date string for the current moment is passed as the single format
					// argument.
					String strDate = String.format(formatStr, LunarCalendar.getLunarDateString(context, cal));
					views.setTextViewText(getViewId("skin_lunar"), strDate);
				}

				// festival / solarterm
				if (getViewId("skin_festival") != 0) {
					String elementStr = null;

					String solarTerm = null;
					DayFestival dayFestival = Almanac.findNextFestival(context);
					Calendar calendar = Calendar.getInstance();
					int y = calendar.get(Calendar.YEAR);
					int m = calendar.get(Calendar.MONTH) + 1;
					int d = calendar.get(Calendar.DAY_OF_MONTH);
					solarTerm = Almanac.getSolarTermName(context, y, m, d);
					// Same priority as the default branch, written as one chain. The next-festival
					// fallback uses the skin_festival format with the name and daysUntil.
					if (dayFestival != null && dayFestival.daysUntil == 0) {
						elementStr = dayFestival.festivalName;
					} else if (solarTerm != null) {
						elementStr = solarTerm;
					} else if (dayFestival != null) {
						elementStr = String.format(getStringByName("skin_festival"), dayFestival.festivalName, dayFestival.daysUntil);
					} else {
						elementStr = "";
					}

					views.setTextViewText(getViewId("skin_festival"), elementStr);
				}

				// weather image
				if (getViewId("skin_weather_image") != 0) {
					if (weatherData != null && weatherData.hasData) {
						WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
						setImage(views, getViewId("skin_weather_image"), "skin_weather_" + weather.getType());
					} else {
						setImage(views, getViewId("skin_weather_image"), "skin_weather_na");
					}
				}

				// weather text
				if (getViewId("skin_weather") != 0) {
					String weather = "";
					String formatStr = getStringByName("skin_weather");
					if (weatherData != null && weatherData.hasData) {
						WeatherData.Weather weatherObj = weatherData.getWeather(weatherData.getTodayIndex());
						weather = String.format(formatStr, weatherObj.getShortDescription());
					}
					views.setTextViewText(getViewId("skin_weather"), weather);
				}

				// temp
				if (getViewId("skin_temp") != 0) {
					String temp = "";
					String formatStr = getStringByName("skin_temp");
					if (weatherData != null && weatherData.hasData) {
						// tempNow is passed unparsed as a string, unlike the digit images below,
						// which parse it.
						temp = String.format(formatStr, weatherData.weathers.tempNow);
					}
					views.setTextViewText(getViewId("skin_temp"), temp);
				}

				if (getViewId("skin_temp_minus") != 0 || getViewId("skin_temp_tens") != 0 || getViewId("skin_temp_unit") != 0 || getViewId("skin_temp_degree") != 0) {
					if (weatherData != null && weatherData.hasData) {
						// check if temp is negative temperature
						int temp = Integer.valueOf(weatherData.weathers.tempNow);
						if (temp < 0) {
							views.setViewVisibility(getViewId("skin_temp_minus"), View.VISIBLE);
							setImage(views, getViewId("skin_temp_minus"), "skin_temp_minus");
							temp = -temp;
						} else {
							views.setViewVisibility(getViewId("skin_temp_minus"), View.GONE);
						}

						if (temp / 10 == 0) {
							views.setViewVisibility(getViewId("skin_temp_tens"), View.GONE);
						} else {
							views.setViewVisibility(getViewId("skin_temp_tens"), View.VISIBLE);
							setImage(views, getViewId("skin_temp_tens"), "skin_temp_" + temp / 10);
						}

						// show temp-unit and "degree-sign"
						views.setViewVisibility(getViewId("skin_temp_unit"), View.VISIBLE);
						views.setViewVisibility(getViewId("skin_temp_degree"), View.VISIBLE);
						setImage(views, getViewId("skin_temp_unit"), "skin_temp_" + temp % 10);
						setImage(views, getViewId("skin_temp_degree"), "skin_temp__degree");
					} else {
						// Without data, all four temperature views are removed (GONE) rather than
						// only hidden.
						views.setViewVisibility(getViewId("skin_temp_minus"), View.GONE);
						views.setViewVisibility(getViewId("skin_temp_tens"), View.GONE);
						views.setViewVisibility(getViewId("skin_temp_unit"), View.GONE);
						views.setViewVisibility(getViewId("skin_temp_degree"), View.GONE);
					}
				}

				// max
				if (getViewId("skin_temp_max") != 0) {
					String max = "";
					String formatStr = getStringByName("skin_temp_max");
					if (weatherData != null && weatherData.hasData) {
						WeatherData.Weather weatherObj = weatherData.getWeather(weatherData.getTodayIndex());
						max = String.format(formatStr, weatherObj.getMaxTemperature());
					}
					views.setTextViewText(getViewId("skin_temp_max"), max);
				}

				// min
				if (getViewId("skin_temp_min") != 0) {
					String min = "";
					String formatStr = getStringByName("skin_temp_min");
					if (weatherData != null && weatherData.hasData) {
						WeatherData.Weather weatherObj = weatherData.getWeather(weatherData.getTodayIndex());
						min = String.format(formatStr, weatherObj.getMinTemperature());
					}
					views.setTextViewText(getViewId("skin_temp_min"), min);
				}

				// feeltemp
				if (getViewId("skin_feeltemp") != 0) {
					String feeltemp = "";
					String formatStr = getStringByName("skin_feeltemp");
					if (weatherData != null && weatherData.hasData) {
						// getFeelTemp is formatted into the skin text only when data is loaded;
						// otherwise the text is empty.
						feeltemp = String.format(formatStr, weatherData.getFeelTemp());
					}
					views.setTextViewText(getViewId("skin_feeltemp"), feeltemp);
				}

				// wind
				if (getViewId("skin_wind") != 0) {
					String windInfo = "";
					String formatStr = getStringByName("skin_wind");
					if (weatherData != null && weatherData.hasData) {
						WeatherData.Weather weatherObj = weatherData.getWeather(weatherData.getTodayIndex());
						// The live wind string is preferred, with today's forecast wind
						// description as the fallback, as in the default branch.
						if (weatherData.weathers != null && weatherData.weathers.winNow != null) {
							windInfo = String.format(formatStr, weatherData.weathers.winNow);
						} else {
							windInfo = String.format(formatStr, weatherObj.getWindDescription());
						}
					}
					views.setTextViewText(getViewId("skin_wind"), windInfo);
				}

				// AQI index
				if (getViewId("skin_aqi_index") != 0) {
					String aqi_index = "";
					String formatStr = getStringByName("skin_aqi_index");
					if (weatherData != null && weatherData.hasData) {
						if (weatherData.weathers != null && weatherData.weathers.AQIData != null) {
							// The raw AQIData string is formatted as is. Without data or AQI, the
							// view gets empty text.
							aqi_index = String.format(formatStr, weatherData.weathers.AQIData);
						}
					}
					views.setTextViewText(getViewId("skin_aqi_index"), aqi_index);
				}

				// AQI level
				if (getViewId("skin_aqi_level") != 0) {
					String aqi_level = "";
					String formatStr = getStringByName("skin_aqi_level");
					String[] levels = getStringArrayByName("skin_aqi_levels");
					// Level text is written only for a non-negative getAQIDataLevel, which indexes
					// skin_aqi_levels directly.
					if (weatherData != null && weatherData.hasData && weatherData.getAQIDataLevel() >= 0) {
						aqi_level = String.format(formatStr, levels[weatherData.getAQIDataLevel()]);
					}
					views.setTextViewText(getViewId("skin_aqi_level"), aqi_level);
				}

				// AQI pic
				if (getViewId("skin_aqi_image") != 0) {
					if (weatherData != null && weatherData.hasData) {
						views.setViewVisibility(getViewId("skin_aqi_image"), View.VISIBLE);
						// The image name embeds the level as returned, e.g. level 2 gives
						// skin_aqi_2.
						setImage(views, getViewId("skin_aqi_image"), "skin_aqi_" + weatherData.getAQIDataLevel());
					} else {
						views.setViewVisibility(getViewId("skin_aqi_image"), View.INVISIBLE);
					}
				}

				// last update time
				if (getViewId("skin_update_time") != 0) {
					String strUpdate = "";
					String formatStr = getStringByName("skin_update_time");
					if (weatherData != null && weatherData.hasData) {
						// An updateDate of 0 leaves the update text empty even when data is
						// loaded.
						if (weatherData.updateDate != 0) {
							strUpdate = String.format(formatStr, WeatherData.getWidgetUpdateString(weatherData.updateDate));
						}
					}
					views.setTextViewText(getViewId("skin_update_time"), strUpdate);
				}

				// update button
				if (getViewId("skin_update_image") != 0 || getViewId("skin_update_progressbar") != 0) {
					setImage(views, getViewId("skin_update_image"), "skin_update_image");
					// While an update for the current city is pending, the progress bar replaces
					// the update image. The state is read once per build, so the views change back
					// only when they are rebuilt.
					if (WeatherUpdater.getInstance().isCurrentCityPending()) {
						views.setViewVisibility(getViewId("skin_update_image"), View.INVISIBLE);
						views.setViewVisibility(getViewId("skin_update_progressbar"), View.VISIBLE);
					} else {
						views.setViewVisibility(getViewId("skin_update_image"), View.VISIBLE);
						views.setViewVisibility(getViewId("skin_update_progressbar"), View.INVISIBLE);
					}
				}

				// weather forecasts
				bindSkinForecast(views);

				// show flower
				if (getViewId("skin_flower") != 0) {
					// The skin flower starts hidden and is shown only for state 1 with the flower
					// setting on. Every other state leaves it hidden, unlike the default branch.
					views.setViewVisibility(getViewId("skin_flower"), View.INVISIBLE);
					if (AppConfig.getInstance().isWidgetFlower()) {
						int flowerState = GrowthManager.getInstance().getState();
						int flowerType = GrowthManager.getInstance().getFlowerType();
						LogUtil.verbose("Widget_4x2", "setFlower:flowerState=" + flowerState + ", flowerType=" + flowerType);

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

				// set click pending
				// 绑定按钮监听
				Intent addCityIntent = new Intent(context, WelcomeActivity.class);
				addCityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				addCityIntent.setAction(Intent.ACTION_MAIN);
				addCityIntent.putExtra("enterAddWidget", true);
				addCityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				PendingIntent addCityPendingIntent = PendingIntent.getActivity(context, 0, addCityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Skins bind the board tap to the view named widget_4x2 and the update tap to
				// skin_update. No CHANGE_STATE target is bound in this branch.
				views.setOnClickPendingIntent(getViewId("widget_4x2"), addCityPendingIntent);
				Intent intent1 = new Intent("CHANGE_CITY");
				PendingIntent changeCityPendingIntent = PendingIntent.getBroadcast(context, 0, intent1, 0);
				views.setOnClickPendingIntent(getViewId("skin_city"), changeCityPendingIntent);
				Intent intent2 = new Intent("UPDATE_WEATHER");
				PendingIntent updateWeatherPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, 0);
				views.setOnClickPendingIntent(getViewId("skin_update"), updateWeatherPendingIntent);
			}
		}
		return views;
	}
}
