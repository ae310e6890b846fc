/*
 * Decides which tip, if any, to report to the one registered listener when checkAndShow runs. The
 * day is split into eight 3-hour slots, and AppConfig keeps an eight-character flag string with
 * '1' at the slot last marked. The slot tip is offered only when the current slot's character is
 * '0' and the guess game is enabled. A festival whose end time differs from the stored flag takes
 * priority. The instance is built when the class loads, so AppConfig must be usable by then.
 */
package com.dravinex.zqWeather;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dravinex.zqWeather.Festival.Festivalhandler;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;

import java.util.ArrayList;
import java.util.Calendar;

public final class HourlyTipManager {

	private static HourlyTipManager INSTANCE = new HourlyTipManager();

	private HourlyTipListener listener;

	private HourlyTipManager() {
		// On first entry the current slot is marked, so no slot tip is offered within that same
		// 3-hour window.
		if (AppConfig.getInstance().isFirstEnterApp()) {
			Calendar now = Calendar.getInstance();
			int currentHour = now.get(Calendar.HOUR_OF_DAY);
			updateHourFlag(currentHour);
		}
	}

	public static HourlyTipManager getInstance() {
		return INSTANCE;
	}

	public static void updateHourFlag(int currentHour) {
		// Each hour 0–23 falls in exactly one slot, index hour / 3. For example, hour 10 is slot 3
		// and writes "00010000". Any value outside 0–23 writes nothing.
		if (isHourInRange(currentHour, 0, 3)) {
			AppConfig.getInstance().setActivities("10000000");
		} else if (isHourInRange(currentHour, 3, 6)) {
			AppConfig.getInstance().setActivities("01000000");
		} else if (isHourInRange(currentHour, 6, 9)) {
			AppConfig.getInstance().setActivities("00100000");
		} else if (isHourInRange(currentHour, 9, 12)) {
			AppConfig.getInstance().setActivities("00010000");
		} else if (isHourInRange(currentHour, 12, 15)) {
			AppConfig.getInstance().setActivities("00001000");
		} else if (isHourInRange(currentHour, 15, 18)) {
			AppConfig.getInstance().setActivities("00000100");
		} else if (isHourInRange(currentHour, 18, 21)) {
			AppConfig.getInstance().setActivities("00000010");
		} else if (isHourInRange(currentHour, 21, 24)) {
			AppConfig.getInstance().setActivities("00000001");
		}
	}

	private void notifyListener(int type, Festivalhandler.FestivalModel festival) {
		if (listener != null) {
			listener.showTip(type, festival);
		}
	}

	private static final boolean isHourInRange(int hour, int start, int end) {
		return (hour >= start) && (hour < end);
	}

	public final void setListener(HourlyTipListener listener) {
		this.listener = listener;
	}

	/**
	 * 检查是否需要弹出小贴士：节日提醒，或按当前时段显示的随机小贴士。
	 */
	public final void checkAndShow() {
		// Only the first festival in the list is considered.
		final ArrayList<Festivalhandler.FestivalModel> festivals = Festivalhandler.queryFestivals(App.getContext());
		if (festivals.size() > 0) {
			// 节日提醒
			Festivalhandler.FestivalModel festival = festivals.get(0);
			final SharedPreferences pref = App.getContext().getSharedPreferences(
					"festival_pref", Activity.MODE_PRIVATE);
			final String endTime = pref.getString("time_flag", "");
			// While the stored "time_flag" differs from the festival's end time, the festival tip
			// (type 1) is sent and the slot check is skipped. Nothing here writes "time_flag".
			if (!endTime.equals(festival.getEndTime())) {
				notifyListener(1, festival);
				return;
			}
		}

		Calendar now = Calendar.getInstance();
		int currentHour = now.get(Calendar.HOUR_OF_DAY);

		// charAt needs a stored string of at least eight characters.
		String activities = AppConfig.getInstance().getActivities();
		boolean flag = false;
		if (isHourInRange(currentHour, 0, 3)) {
			flag = (activities.charAt(0) == '0');
		} else if (isHourInRange(currentHour, 3, 6)) {
			flag = (activities.charAt(1) == '0');
		} else if (isHourInRange(currentHour, 6, 9)) {
			flag = (activities.charAt(2) == '0');
		} else if (isHourInRange(currentHour, 9, 12)) {
			flag = (activities.charAt(3) == '0');
		} else if (isHourInRange(currentHour, 12, 15)) {
			flag = (activities.charAt(4) == '0');
		} else if (isHourInRange(currentHour, 15, 18)) {
			flag = (activities.charAt(5) == '0');
		} else if (isHourInRange(currentHour, 18, 21)) {
			flag = (activities.charAt(6) == '0');
		} else if (isHourInRange(currentHour, 21, 24)) {
			flag = (activities.charAt(7) == '0');
		}
		// Type 2 carries no festival. When no tip applies, onNoTip is called instead; with no
		// listener set, nothing happens.
		if (flag && AppConfig.getInstance().isGuessGameEnable()) {
			notifyListener(2, null);
		} else {
			if (listener != null) {
				listener.onNoTip();
			}
		}
	}
}
