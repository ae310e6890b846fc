/*
 * Serves as the static entry point for festival activity data. A background update fetches JSON
 * from the network and parses it into FestivalModel objects, which are stored in SQLite through
 * FestivalDbHelper and read back by queryFestivals. Image URLs from the models are resolved
 * through a shared bitmap cache, which either downloads on a miss or falls back to the launcher
 * icon. The database methods are static synchronized, so they serialize on the class; each one
 * opens a new helper and closes the database before it returns. A separate preferences file holds
 * an end-time flag and a JSON model that loadFestivals rebuilds.
 */
package com.dravinex.zqWeather.Festival;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.BitmapCache;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Festivalhandler {
	/**
	 * On a cache miss this blocks the calling thread on network I/O, and any download failure
	 * yields null.
	 */
	public static Bitmap loadBitmap(String url) {
		Bitmap bmp = BitmapCache.getInstance().get(url);
		if (bmp == null)
			bmp = downloadBitmap(url);
		return bmp;
	}

	/**
	 * Performs no download itself: on a cache miss it decodes the launcher icon instead, so the
	 * result comes from the cache or the resources.
	 */
	public static Bitmap loadBitmapOrDefault(String url) {
		Bitmap bmp = BitmapCache.getInstance().get(url);
		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.ic_launcher);
		}
		return bmp;
	}

	/**
	 * Sets a 3-second connect timeout, decodes the stream, and passes the result to the cache
	 * under url; the result is null if the data is not an image. Any exception leaves bmp null.
	 */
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
			// The stream is closed here whether decoding succeeded or threw.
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

	/**
	 * Maps each row to a FestivalModel by column name; _id and mark are not read. An empty table
	 * gives an empty list, not null.
	 */
	public static synchronized ArrayList<FestivalModel> queryFestivals(Context context) {
		ArrayList<FestivalModel> list = new ArrayList<FestivalModel>();
		SQLiteDatabase db = new FestivalDbHelper(context).getReadableDatabase();
		String sql = "select * from festival_activities_tab";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FestivalModel festivalModel = new FestivalModel();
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
	public static void startUpdate() {
		// Returns at once; fetching, filtering and storage all happen in FestivalUpdater.run on
		// the new thread.
		new Thread(new FestivalUpdater()).start();
	}

	/**
	 * Inserts one row with no uniqueness check, so saving the same model twice yields two rows;
	 * the keys mirror the columns read by queryFestivals.
	 */
	public static synchronized void saveFestival(Context context, FestivalModel festival) {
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

	/**
	 * Deletes every row but keeps the table. FestivalUpdater calls this before it saves the
	 * filtered entries again.
	 */
	public static synchronized void clearFestivals(Context context) {
		SQLiteDatabase db = new FestivalDbHelper(context).getWritableDatabase();
		db.delete("festival_activities_tab", null, null);
		db.close();
	}

	/**
	 * Reads the whole body in 4 KB chunks, decodes it as UTF-8 and parses it as a top-level JSON
	 * array. Any failure, including a body that is an object rather than an array, returns null,
	 * which FestivalUpdater treats as keeping the old rows.
	 */
	static JSONArray fetchFestivalJson(String url) {
		try {
			URL u = new URL(url);
			URLConnection con = NetworkUtils.openConnectionCompat(u);
			InputStream is = con.getInputStream();
			int len = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			String result = bos.toString("UTF-8");
			System.out.println("festival: " + result);
			if (result != null) {
				return new JSONArray(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the end time of the first row that queryFestivals returns under time_flag; with no
	 * rows nothing is written, so any earlier flag stays.
	 */
	public static void saveTimeFlag() {
		ArrayList<FestivalModel> festivals = Festivalhandler.queryFestivals(App.getInstance());
		if (festivals.size() > 0) {
			final String KEY_FESTIVAL_PREF = "festival_pref";
			final String KEY_TIME_FLAG = "time_flag";
			SharedPreferences pref = App.getContext().getSharedPreferences(KEY_FESTIVAL_PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(KEY_TIME_FLAG, festivals.get(0).getEndTime());
			edit.commit();
		}
	}
	/**
	 * Rebuilds one model from the JSON text saved under festival_model; if parsing throws, the
	 * exception is caught and null is returned, so callers must check for null.
	 */
	public static FestivalModel loadFestivals() {
		final String KEY_FESTIVAL_PREF = "festival_pref";
		final String KEY_FESTIVAL_MODEL = "festival_model";
		SharedPreferences pref = App.getContext().getSharedPreferences(KEY_FESTIVAL_PREF, Context.MODE_PRIVATE);
		String festivalJson = pref.getString(KEY_FESTIVAL_MODEL, "");
		FestivalModel m = null;
		try {
			m = new FestivalModel(new JSONObject(festivalJson));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	/**
	 * Holds one activity; the Qudao and skey lists are kept as single '-'-joined strings, which is
	 * the form stored in their columns.
	 */
	public static class FestivalModel implements Parcelable {
		private String title;
		private String coverImg;
		private String abstractText;
		private String endTime;
		private String qudao;
		private int award;
		private String skey;
		private String url;
		private String indexImg;

		public FestivalModel() {
		}

		public FestivalModel(String title, String coverimg, String abstracts, String endTime, String qudao, int award, String skey, String url,
				String indexImg) {
			this.title = title;
			this.coverImg = coverimg;
			this.abstractText = abstracts;
			this.endTime = endTime;
			this.qudao = qudao;
			this.award = award;
			this.skey = skey;
			this.url = url;
			this.indexImg = indexImg;
		}

		/**
		 * Required keys are read with getString and getInt, so the first missing key throws, is
		 * caught here, and leaves that field and every later one unset; indeximg uses optString
		 * and tolerates absence. The abstract is read from the key abstract, not sAbstract.
		 */
		public FestivalModel(JSONObject json) {
			try {
				title = json.getString("sTitle");
				coverImg = (json.getString("sCoverImg"));
				abstractText = json.getString("abstract");
				endTime = (json.getString("endTime"));
				award = json.getInt("Award");
				url = json.getString("url");
				indexImg = json.optString("indeximg");
				
				// Entries are appended onto the field, which starts null, so Qudao ["a","b"] gives
				// "null-a-b", and a later split yields "null", "a", "b". An empty array leaves the
				// field null, and FestivalUpdater's split then throws and skips the entry.
				JSONArray array = json.getJSONArray("Qudao");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					qudao = qudao + "-" + array.optString(i);
				}
				array = json.getJSONArray("skey");
				for (int i = 0; i < array.length(); i++) {
					skey = skey + "-" + array.optString(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Writes the same keys that the JSON constructor reads and splits the '-'-joined strings
		 * back into arrays. "null-a-b" becomes ["null","a","b"], so reading that JSON back through
		 * the constructor gives "null-null-a-b".
		 */
		public final String toJsonString() {
			String string = "";
			JSONObject json = new JSONObject();
			try {
				json.put("sTitle", title);
				json.put("sCoverImg", coverImg);
				json.put("abstract", abstractText);
				json.put("endTime", endTime);
				json.put("Award", award);
				json.put("url", url);
				json.put("indeximg", indexImg);

				// qudao and skey must be non-null here; a null value throws NullPointerException,
				// which the JSONException catch does not handle.
				String[] qudaos = qudao.split("-");
				JSONArray qudaoArray = new JSONArray();
				if (qudaos != null) {
					for (String str : qudaos) {
						qudaoArray.put(str);
					}
				}
				json.put("Qudao", qudaoArray);

				String[] skeys = skey.split("-");
				JSONArray skeyArray = new JSONArray();
				if (skeys != null) {
					for (String str : skeys) {
						skeyArray.put(str);
					}
				}
				json.put("skey", skeyArray);

				string = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return string;
		}

		public final void setAward(int award) {
			this.award = award;
		}

		public final void setTitle(String title) {
			this.title = title;
		}

		public final String getTitle() {
			return this.title;
		}

		public final void setCoverImg(String coverImg) {
			this.coverImg = coverImg;
		}

		public final String getCoverImg() {
			return this.coverImg;
		}

		public final void setAbstract(String Abstract) {
			this.abstractText = Abstract;
		}

		public final String getAbstract() {
			return this.abstractText;
		}

		public final void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public final String getEndTime() {
			return this.endTime;
		}

		public final void setQudao(String qudao) {
			this.qudao = qudao;
		}

		public final String getQudao() {
			return this.qudao;
		}

		public final int getAward() {
			return this.award;
		}

		public final void setSkey(String skey) {
			this.skey = skey;
		}

		public final String getSkey() {
			return this.skey;
		}

		public final void setUrl(String url) {
			this.url = url;
		}

		public final String getUrl() {
			return this.url;
		}

		public final void setIndexImg(String indexImg) {
			this.indexImg = indexImg;
		}

		public final String getIndexImg() {
			return this.indexImg;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeString(coverImg);
			dest.writeString(abstractText);
			dest.writeString(endTime);
			dest.writeString(qudao);
			dest.writeInt(award);
			dest.writeString(skey);
			dest.writeString(url);
			dest.writeString(this.indexImg);
		}
		public static final Parcelable.Creator CREATOR = new FestivalModelCreator();
	}
}
