package com.dravinex.zqWeather.Festival;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.BitmapCache;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Festivalhandler {
	public static Bitmap loadBitmap(String url) {
		Bitmap bmp = BitmapCache.getInstance().get(url);
		if (bmp == null)
			bmp = downloadBitmap(url);
		return bmp;
	}

	public static Bitmap loadBitmapOrDefault(String url) {
		Bitmap bmp = BitmapCache.getInstance().get(url);
		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.ic_launcher);
		}
		return bmp;
	}

	private static Bitmap downloadBitmap(String url) {
		InputStream is = null;
		Bitmap bmp = null;

		try {
			URL download = new URL(url);
			URLConnection connection = download.openConnection();
			connection.setConnectTimeout(3000);
			connection.connect();

			is = connection.getInputStream();
			bmp = BitmapFactory.decodeStream(is);
			BitmapCache.getInstance().put(bmp, url);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	public static synchronized ArrayList<Festivalhandler$FestivalModel> queryFestivals(Context context) {
		ArrayList<Festivalhandler$FestivalModel> list = new ArrayList<Festivalhandler$FestivalModel>();
		SQLiteDatabase db = new FestivalDbHelper(context).getReadableDatabase();
		String sql = "select * from festival_activities_tab";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Festivalhandler$FestivalModel festivalModel = new Festivalhandler$FestivalModel();
				festivalModel.setTitle(cursor.getString(cursor.getColumnIndex("sTitle")));
				festivalModel.setCoverImg(cursor.getString(cursor.getColumnIndex("sCoverImg")));
				festivalModel.setAbstract(cursor.getString(cursor.getColumnIndex("sAbstract")));
				festivalModel.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
				festivalModel.setQudao(cursor.getString(cursor.getColumnIndex("Qudao")));
				festivalModel.setAward(cursor.getInt(cursor.getColumnIndex("Award")));
				festivalModel.setSkey(cursor.getString(cursor.getColumnIndex("skey")));
				festivalModel.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				festivalModel.setIndexImg(cursor.getString(cursor.getColumnIndex("indeximg")));
				list.add(festivalModel);
			}
			cursor.close();
		}
		db.close();
		return list;
	}

	// 在后台线程中更新活动数据
	public static void updateFestival() {
		new Thread(new FestivalUpdater()).start();
	}

	public static synchronized void saveFestival(Context context, Festivalhandler$FestivalModel festival) {
		SQLiteDatabase db = new FestivalDbHelper(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("sTitle", festival.getTitle());

		cv.put("sCoverImg", festival.getCoverImg());

		cv.put("sAbstract", festival.getAbstract());

		cv.put("endTime", festival.getEndTime());

		cv.put("Qudao", festival.getQudao());

		cv.put("Award", festival.getAward());

		cv.put("url", festival.getUrl());

		cv.put("indeximg", festival.getIndexImg());

		cv.put("skey", festival.getSkey());
		db.insert("festival_activities_tab", null, cv);
		db.close();
	}

	public static synchronized void clearFestivals(Context context) {
		SQLiteDatabase db = new FestivalDbHelper(context).getWritableDatabase();
		db.delete("festival_activities_tab", null, null);
		db.close();
	}

	static JSONArray fetchFestivalJson(String url) {
		try {
			URL u = new URL(url);
			URLConnection con = NetworkUtils.openConnectionCompat(u);
			InputStream is = con.getInputStream();
			int len = 0;
			StringBuffer sb = new StringBuffer();
			byte[] buf = new byte[4096];
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len));
			}
			String result = sb.toString();
			System.out.println("festival: " + result);
			if (result != null) {
				return new JSONArray(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveTimeFlag() {
		ArrayList<Festivalhandler$FestivalModel> festivals = Festivalhandler.queryFestivals(App.getInstance());
		if (festivals.size() > 0) {
			final String KEY_FESTIVAL_PREF = "festival_pref";
			final String KEY_TIME_FLAG = "time_flag";
			SharedPreferences pref = App.getContext().getSharedPreferences(KEY_FESTIVAL_PREF, 0);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(KEY_TIME_FLAG, festivals.get(0).getEndTime());
			edit.commit();
		}
	}
	public static Festivalhandler$FestivalModel loadFestival() {
		final String KEY_FESTIVAL_PREF = "festival_pref";
		final String KEY_FESTIVAL_MODEL = "festival_model";
		SharedPreferences pref = App.getContext().getSharedPreferences(KEY_FESTIVAL_PREF, 0);
		String festivalJson = pref.getString(KEY_FESTIVAL_MODEL, "");
		Festivalhandler$FestivalModel m = null;
		try {
			m = new Festivalhandler$FestivalModel(new JSONObject(festivalJson));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}
}
