/*
 * Keeps achievement counters, dates, sets and short rolling arrays of high temperatures in one
 * lazily created instance, and stores them as a Java-serialized HashMap in the app file "fix".
 * Creating the instance runs load, which reads that map through loadData and fills each field from
 * its string key, using a default when the key is absent: 0 for most counters, 1 for addCityNum,
 * the current time for dates, empty sets, and arrays filled with -255. Callers change fields
 * through the setters and the add, shift and reset methods. They must then call save, which copies
 * the fields back into the map and writes the whole map through saveData; nothing is written
 * automatically. loadData and saveData are static synchronized, so one read or write of the file
 * finishes before another starts.
 */
package com.dravinex.zqWeather.achievement;

import com.dravinex.zqWeather.App;
import com.dravinex.zqUtil.log.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

public final class AchievementStore {
	private static AchievementStore instance = null;
	private Integer deflowerNum;
	private Integer shareNum;
	private Integer nowDeflowerTime;
	private Integer continuousDeflowerCode;
	private Calendar continuousDeflowerDate;
	private Integer continuousT35Code;
	private Calendar continuousT35Date;
	private Integer continuousT0Code;
	private Calendar continuousT0Date;
	private Integer continuousT0Days;
	/**
	 * Raw set of the Integer codes passed to addWeatherType, stored under the key "weatherType"
	 * rather than the field name.
	 */
	private HashSet weatherTypes;
	private Integer addCityNum;
	private Integer mainDel;
	private HashSet autoCities;
	/**
	 * Rolling window of two values: index 0 holds the older one and index 1 the newer one, as kept
	 * by shiftTwoDayHighTmp.
	 */
	private Integer[] twoDayHighTmp;
	private Calendar twoDayStartTime;
	/**
	 * Rolling window of three values, from oldest at index 0 to newest at index 2, as kept by
	 * shiftThreeDayHighTmp.
	 */
	private Integer[] threeDayHighTmp;
	private Calendar threeDayStartTime;
	private Integer userLevel;
	private Integer unlockFlowerNum;
	private Integer workModeFlag;
	private Integer workModeTime;
	private Integer feedbackNum;
	private Integer controlType;
	private Integer enterWorkModeNum;
	private Integer shareTipsNum;
	private Integer contPerfectTradeDays;
	private Calendar contPerfectTradeDate;
	/**
	 * Map last read from or written to the file. save reuses it, so any key present in the file
	 * but not covered by a field is written back unchanged.
	 */
	private HashMap dataMap;

	/**
	 * The first call constructs the instance and so reads the file; later calls return that same
	 * object, so re-reading the file needs an explicit call to load.
	 */
	public static AchievementStore getInstance() {
		if (AchievementStore.instance == null) {
			AchievementStore.instance = new AchievementStore();
		}
		return AchievementStore.instance;
	}

	private AchievementStore() {
		super();
		// Loading here gives every field that load covers its stored value or its default before
		// the instance is handed out.
		this.load();
	}

	public Integer getDeflowerNum() {
		return this.deflowerNum;
	}

	public Integer getShareNum() {
		return this.shareNum;
	}

	public Integer getNowDeflowerTime() {
		return this.nowDeflowerTime;
	}

	public Integer getContinuousDeflowerCode() {
		return this.continuousDeflowerCode;
	}

	public Calendar getContinuousDeflowerDate() {
		return this.continuousDeflowerDate;
	}

	public Integer getContinuousT35Code() {
		return this.continuousT35Code;
	}

	public Calendar getContinuousT35Date() {
		return this.continuousT35Date;
	}

	public Integer getContinuousT0Code() {
		return this.continuousT0Code;
	}

	public Calendar getContinuousT0Date() {
		return this.continuousT0Date;
	}

	public Integer getContinuousT0Days() {
		return this.continuousT0Days;
	}

	/**
	 * Returns the stored set itself, so changes made through it become part of what the next save
	 * writes.
	 */
	public HashSet getWeatherTypes() {
		return this.weatherTypes;
	}

	public Integer getAddCityNum() {
		return this.addCityNum;
	}

	public Integer getMainDel() {
		return this.mainDel;
	}

	/**
	 * Returns the stored set itself; strings added to it are saved along with those added through
	 * addAutoCity.
	 */
	public HashSet getAutoCities() {
		return this.autoCities;
	}

	/**
	 * Returns the live array, so a shift made later is visible through a reference obtained
	 * earlier.
	 */
	public Integer[] getTwoDayHighTmp() {
		return this.twoDayHighTmp;
	}

	public Calendar getThreeDayStartTime() {
		return this.threeDayStartTime;
	}

	public Integer[] getThreeDayHighTmp() {
		return this.threeDayHighTmp;
	}

	public Integer getUserLevel() {
		return this.userLevel;
	}

	public Integer getUnlockFlowerNum() {
		return this.unlockFlowerNum;
	}

	public Integer getWorkModeFlag() {
		return this.workModeFlag;
	}

	public Integer getWorkModeTime() {
		return this.workModeTime;
	}

	public Integer getFeedbackNum() {
		return this.feedbackNum;
	}

	public Integer getControlType() {
		return this.controlType;
	}

	public Integer getEnterWorkModeNum() {
		return this.enterWorkModeNum;
	}

	public Integer getShareTipsNum() {
		return this.shareTipsNum;
	}

	public Integer getContPerfectTradeDays() {
		return this.contPerfectTradeDays;
	}

	public Calendar getContPerfectTradeDate() {
		return this.contPerfectTradeDate;
	}

	public void setDeflowerNum(final Integer n) {
		this.deflowerNum = n;
	}

	public void setShareNum(final Integer n) {
		this.shareNum = n;
	}

	public void setNowDeflowerTime(final Integer n) {
		this.nowDeflowerTime = n;
	}

	public void setContinuousDeflowerCode(final Integer n) {
		this.continuousDeflowerCode = n;
	}

	public void setContinuousDeflowerDate(final Calendar calendar) {
		this.continuousDeflowerDate = calendar;
	}

	public void setContinuousT35Code(final Integer n) {
		this.continuousT35Code = n;
	}

	public void setContinuousT35Date(final Calendar calendar) {
		this.continuousT35Date = calendar;
	}

	public void setContinuousT0Code(final Integer n) {
		this.continuousT0Code = n;
	}

	public void setContinuousT0Date(final Calendar calendar) {
		this.continuousT0Date = calendar;
	}

	public void setContinuousT0Days(final Integer n) {
		this.continuousT0Days = n;
	}

	/**
	 * Because the field is a set, adding a code that is already present leaves it unchanged.
	 */
	public void addWeatherType(final Integer n) {
		this.weatherTypes.add(n);
	}

	public void setAddCityNum(final Integer n) {
		this.addCityNum = n;
	}

	public void setMainDel(final Integer n) {
		this.mainDel = n;
	}

	public void addAutoCity(final String s) {
		this.autoCities.add(s);
	}

	// Drops the oldest value and appends the newest one.
	public void shiftTwoDayHighTmp(final Integer n) {
		// Example: [30, 32] shifted with 35 becomes [32, 35]; the order of the two assignments
		// matters, because writing slot 1 first would lose 32.
		this.twoDayHighTmp[0] = this.twoDayHighTmp[1];
		this.twoDayHighTmp[1] = n;
	}

	public void setThreeDayStartTime(final Calendar calendar) {
		this.threeDayStartTime = calendar;
	}

	/**
	 * Example after a reset: shifting in 31 gives [-255, -255, 31], then 33 gives [-255, 31, 33],
	 * so three shifts are needed before no slot holds -255.
	 */
	public void shiftThreeDayHighTmp(final Integer n) {
		this.threeDayHighTmp[0] = this.threeDayHighTmp[1];
		this.threeDayHighTmp[1] = this.threeDayHighTmp[2];
		this.threeDayHighTmp[2] = n;
	}

	/**
	 * Overwrites the existing array in place with the same fill value that load uses when the key
	 * is absent, so any array reference already handed out sees the reset.
	 */
	public void resetThreeDayHighTmp() {
		this.threeDayHighTmp[0] = -255;
		this.threeDayHighTmp[1] = -255;
		this.threeDayHighTmp[2] = -255;
	}

	public void setUserLevel(final Integer n) {
		this.userLevel = n;
	}

	public void setUnlockFlowerNum(final Integer n) {
		this.unlockFlowerNum = n;
	}

	public void setWorkModeFlag(final Integer n) {
		this.workModeFlag = n;
	}

	public void setWorkModeTime(final Integer n) {
		this.workModeTime = n;
	}

	public void setFeedbackNum(final Integer n) {
		this.feedbackNum = n;
	}

	public void setControlType(final Integer n) {
		this.controlType = n;
	}

	public void setEnterWorkModeNum(final Integer n) {
		this.enterWorkModeNum = n;
	}

	public void setShareTipsNum(final Integer n) {
		this.shareTipsNum = n;
	}

	public void setContPerfectTradeDays(final Integer n) {
		this.contPerfectTradeDays = n;
	}

	public void setContPerfectTradeDate(final Calendar calendar) {
		this.contPerfectTradeDate = calendar;
	}

	/**
	 * Each literal key must match the one load reads; changing a key on only one side makes the
	 * value fall back to its default on the next load.
	 */
	public void save() {
		if (this.dataMap == null) {
			this.dataMap = new HashMap();
		}
		this.dataMap.put("deflowerNum", this.deflowerNum);
		this.dataMap.put("shareNum", this.shareNum);
		this.dataMap.put("nowDeflowerTime", this.nowDeflowerTime);
		this.dataMap.put("continuousDeflowerCode", this.continuousDeflowerCode);
		this.dataMap.put("continuousDeflowerDate", this.continuousDeflowerDate);
		this.dataMap.put("continuousT35Code", this.continuousT35Code);
		this.dataMap.put("continuousT35Date", this.continuousT35Date);
		this.dataMap.put("continuousT0Code", this.continuousT0Code);
		this.dataMap.put("continuousT0Date", this.continuousT0Date);
		this.dataMap.put("continuousT0Days", this.continuousT0Days);
		// The key is "weatherType" while the field is weatherTypes; load reads the same singular
		// key.
		this.dataMap.put("weatherType", this.weatherTypes);
		this.dataMap.put("addCityNum", this.addCityNum);
		this.dataMap.put("mainDel", this.mainDel);
		this.dataMap.put("autoCities", this.autoCities);
		this.dataMap.put("twoDayHighTmp", this.twoDayHighTmp);
		this.dataMap.put("twoDayStartTime", this.twoDayStartTime);
		this.dataMap.put("threeDayHighTmp", this.threeDayHighTmp);
		this.dataMap.put("threeDayStartTime", this.threeDayStartTime);
		this.dataMap.put("userLevel", this.userLevel);
		this.dataMap.put("unlockFlowerNum", this.unlockFlowerNum);
		this.dataMap.put("workModeTime", this.workModeTime);
		this.dataMap.put("feedbackNum", this.feedbackNum);
		this.dataMap.put("controlType", this.controlType);
		this.dataMap.put("enterWorkModeNum", this.enterWorkModeNum);
		this.dataMap.put("shareTipsNum", this.shareTipsNum);
		this.dataMap.put("contPerfectTradeDays", this.contPerfectTradeDays);
		this.dataMap.put("contPerfectTradeDate", this.contPerfectTradeDate);
		// saveData logs write failures and does not throw them, so a caller cannot tell whether
		// the file was updated.
		saveData(this.dataMap);
	}

	/**
	 * Calling load again replaces all unsaved in-memory changes with the file contents. Each value
	 * is cast to its field's type and then defaulted when null; a stored value of another type
	 * would raise ClassCastException here.
	 */
	public void load() {
		this.dataMap = loadData();
		// loadData returns null when the file is missing or unreadable; an empty map then makes
		// every field below take its default.
		if (this.dataMap == null) {
			this.dataMap = new HashMap();
		}
		this.deflowerNum = (Integer) this.dataMap.get("deflowerNum");
		this.deflowerNum = ((this.deflowerNum == null) ? Integer.valueOf(0) : this.deflowerNum);
		this.shareNum = (Integer) this.dataMap.get("shareNum");
		this.shareNum = ((this.shareNum == null) ? Integer.valueOf(0) : this.shareNum);
		this.nowDeflowerTime = (Integer) this.dataMap.get("nowDeflowerTime");
		this.nowDeflowerTime = ((this.nowDeflowerTime == null) ? Integer.valueOf(0) : this.nowDeflowerTime);
		this.continuousDeflowerCode = (Integer) this.dataMap.get("continuousDeflowerCode");
		this.continuousDeflowerCode = ((this.continuousDeflowerCode == null) ? Integer.valueOf(0) : this.continuousDeflowerCode);
		this.continuousDeflowerDate = (Calendar) this.dataMap.get("continuousDeflowerDate");
		// Calendar.getInstance() gives the current date and time, so a missing date defaults to
		// the moment load runs.
		this.continuousDeflowerDate = ((this.continuousDeflowerDate == null) ? Calendar.getInstance() : this.continuousDeflowerDate);
		this.continuousT35Code = (Integer) this.dataMap.get("continuousT35Code");
		this.continuousT35Code = ((this.continuousT35Code == null) ? Integer.valueOf(0) : this.continuousT35Code);
		this.continuousT35Date = (Calendar) this.dataMap.get("continuousT35Date");
		this.continuousT35Date = ((this.continuousT35Date == null) ? Calendar.getInstance() : this.continuousT35Date);
		this.continuousT0Code = (Integer) this.dataMap.get("continuousT0Code");
		this.continuousT0Code = ((this.continuousT0Code == null) ? Integer.valueOf(0) : this.continuousT0Code);
		this.continuousT0Date = (Calendar) this.dataMap.get("continuousT0Date");
		this.continuousT0Date = ((this.continuousT0Date == null) ? Calendar.getInstance() : this.continuousT0Date);
		this.continuousT0Days = (Integer) this.dataMap.get("continuousT0Days");
		this.continuousT0Days = ((this.continuousT0Days == null) ? Integer.valueOf(0) : this.continuousT0Days);
		this.weatherTypes = (HashSet) this.dataMap.get("weatherType");
		this.weatherTypes = ((this.weatherTypes == null) ? new HashSet() : this.weatherTypes);
		this.addCityNum = (Integer) this.dataMap.get("addCityNum");
		// Unlike the other counters, this one defaults to 1, not 0.
		this.addCityNum = ((this.addCityNum == null) ? Integer.valueOf(1) : this.addCityNum);
		this.mainDel = (Integer) this.dataMap.get("mainDel");
		this.mainDel = ((this.mainDel == null) ? Integer.valueOf(0) : this.mainDel);
		this.autoCities = (HashSet) this.dataMap.get("autoCities");
		this.autoCities = ((this.autoCities == null) ? new HashSet() : this.autoCities);
		this.twoDayHighTmp = (Integer[]) this.dataMap.get("twoDayHighTmp");
		// A fresh array is created only when the key is absent; a stored array keeps whatever
		// length it was saved with.
		this.twoDayHighTmp = ((this.twoDayHighTmp == null) ? new Integer[]{Integer.valueOf(-255), Integer.valueOf(-255)} : this.twoDayHighTmp);
		this.twoDayStartTime = (Calendar) this.dataMap.get("twoDayStartTime");
		this.twoDayStartTime = ((this.twoDayStartTime == null) ? Calendar.getInstance() : this.twoDayStartTime);
		this.threeDayHighTmp = (Integer[]) this.dataMap.get("threeDayHighTmp");
		this.threeDayHighTmp = ((this.threeDayHighTmp == null) ? new Integer[]{Integer.valueOf(-255), Integer.valueOf(-255), Integer.valueOf(-255)} : this.threeDayHighTmp);
		this.threeDayStartTime = (Calendar) this.dataMap.get("threeDayStartTime");
		this.threeDayStartTime = ((this.threeDayStartTime == null) ? Calendar.getInstance() : this.threeDayStartTime);
		this.userLevel = (Integer) this.dataMap.get("userLevel");
		this.userLevel = ((this.userLevel == null) ? Integer.valueOf(0) : this.userLevel);
		this.unlockFlowerNum = (Integer) this.dataMap.get("unlockFlowerNum");
		this.unlockFlowerNum = ((this.unlockFlowerNum == null) ? Integer.valueOf(0) : this.unlockFlowerNum);
		this.workModeTime = (Integer) this.dataMap.get("workModeTime");
		this.workModeTime = ((this.workModeTime == null) ? Integer.valueOf(0) : this.workModeTime);
		this.feedbackNum = (Integer) this.dataMap.get("feedbackNum");
		this.feedbackNum = ((this.feedbackNum == null) ? Integer.valueOf(0) : this.feedbackNum);
		this.controlType = (Integer) this.dataMap.get("controlType");
		this.controlType = ((this.controlType == null) ? Integer.valueOf(0) : this.controlType);
		this.enterWorkModeNum = (Integer) this.dataMap.get("enterWorkModeNum");
		this.enterWorkModeNum = ((this.enterWorkModeNum == null) ? Integer.valueOf(0) : this.enterWorkModeNum);
		this.shareTipsNum = (Integer) this.dataMap.get("shareTipsNum");
		this.shareTipsNum = ((this.shareTipsNum == null) ? Integer.valueOf(0) : this.shareTipsNum);
		this.contPerfectTradeDays = (Integer) this.dataMap.get("contPerfectTradeDays");
		this.contPerfectTradeDays = ((this.contPerfectTradeDays == null) ? Integer.valueOf(0) : this.contPerfectTradeDays);
		this.contPerfectTradeDate = (Calendar) this.dataMap.get("contPerfectTradeDate");
		this.contPerfectTradeDate = ((this.contPerfectTradeDate == null) ? Calendar.getInstance() : this.contPerfectTradeDate);
	}

	/**
	 * Opens "fix" from the app's private files, deserializes a single object and casts it to
	 * HashMap. A missing file is logged as a warning, other read errors are logged as errors, and
	 * in all these cases null is returned.
	 */
	private static synchronized HashMap loadData() {
		ObjectInputStream ois = null;
		HashMap dataMap = null;
		FileInputStream fis = null;
		try {
			fis = App.getContext().openFileInput("fix");
			ois = new ObjectInputStream(fis);
			dataMap = (HashMap) ois.readObject();
		} catch (FileNotFoundException fileNF) {
			LogUtil.warn("Achievement Fix", "read FileNotFoundException !!!");
		} catch (IOException ioe) {
			LogUtil.error("Achievement Fix", "read IOException !!!", ioe);
		} catch (ClassNotFoundException cnf) {
			LogUtil.error("Achievement Fix", "read ClassNotFoundException !!!", cnf);
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return dataMap;
	}

	/**
	 * Writes the whole map as one serialized object. Every value in it must be Serializable, which
	 * holds for the Integer, Calendar, HashSet and Integer[] values that save puts in.
	 */
	private static synchronized void saveData(final HashMap dataMap) {
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			// Mode 0 is Context.MODE_PRIVATE, which replaces the file's previous contents rather
			// than appending to them.
			fos = App.getContext().openFileOutput("fix", 0);
			oos = new ObjectOutputStream(fos);
			// Serializes the complete object graph, so the sets and arrays held by the map are
			// written with their current contents.
			oos.writeObject(dataMap);
		} catch (FileNotFoundException fileNF) {
			LogUtil.error("Achievement Fix", "save FileNotFoundException !!!", fileNF);
		} catch (IOException ioe) {
			LogUtil.error("Achievement Fix", "save IOException !!!", ioe);
		} finally {
			// Closing the object stream first flushes its buffered bytes into the file stream
			// before that stream is closed.
			try {
				if (oos != null) {
					oos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
