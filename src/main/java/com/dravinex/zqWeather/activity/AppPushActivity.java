/*
 * Shows a list of promoted apps under a header banner, both filled from an ad description stored
 * as JSON in the "ad" preferences. On create it reports a visit, parses the cached JSON into the
 * banners and apps sparse arrays, sizes the banner, attaches the adapters, and then starts
 * AppAdFetchTask on the ad list URL. Click and visit reports are each sent by a new
 * AppPushRecordTask with the user id from UuidUtil in the query string. Helpers for download
 * progress and installed-package lookup are public so adapters and tasks given this activity can
 * call them.
 */
package com.dravinex.zqWeather.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.UuidUtil;
import com.dravinex.zqUtil.view.banner.BannerAdapter;
import com.dravinex.zqUtil.view.banner.BannerView;
import com.dravinex.zqWeather.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPushActivity extends BaseActivity {
	
	private ListView listView;
	/**
	 * Position-keyed AppPushBanner entries, rebuilt by loadAdInfo; the banner is shown only when
	 * this is non-empty at create time.
	 */
	SparseArray banners = new SparseArray();
	/**
	 * Position-keyed app entries read by the list adapter; index j in "applist" becomes key j.
	 */
	SparseArray<AppPushAppItem> apps = new SparseArray<AppPushAppItem>();
	BannerView bannerView;
	BannerAdapter bannerAdapter;
	SharedPreferences prefs;
    AppPushAdapter appAdapter;
	String uname;

	/**
	 * uname must already be set by onCreate, or the report carries "null" as the user.
	 */
	final void reportAppClick(String appId) {
		reportVisit("http://ad.example/yingyong/adreport.aspx?action=app&uname=" + uname + "&appid=" + appId);
	}

	final void reportBannerClick(String site, String url) {
		reportVisit("http://ad.example/yingyong/adreport.aspx?action=banner&uname=" + uname + "&site=" + site
				+ "&url=" + url);
	}

	/**
	 * Null input leaves both collections as they were. Each collection is cleared right before its
	 * array is read, so a missing "bannerlist" or "applist" empties it. If parsing the top-level
	 * object fails, nothing is changed; if an entry inside "bannerlist" fails, banners hold only
	 * the entries before it and apps keep their old content.
	 */
	final void loadAdInfo(String s) {
		if (s != null) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				banners.clear();
				JSONArray jsonarray = jsonobject.optJSONArray("bannerlist");
				if (jsonarray != null) {
					for (int i = 0; i < jsonarray.length(); i++) {
						AppPushBanner b = new AppPushBanner(this, jsonarray.getJSONObject(i));
						banners.put(i, b);
					}
				}
				apps.clear();
				JSONArray jsonarray1 = jsonobject.optJSONArray("applist");
				if (jsonarray1 != null) {
					for (int j = 0; j < jsonarray1.length(); j++) {
						AppPushAppItem a = new AppPushAppItem(this, jsonarray1.getJSONObject(j));
						apps.put(j, a);
					}
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
	}

	/**
	 * Each report runs on its own task instance, since an AsyncTask can execute only once.
	 */
	final void reportVisit(String s)
    {
        (new AppPushRecordTask(this)).execute(new String[] {
            s
        });
    }

	/**
	 * Returns percent complete 0–100 for a DownloadManager id, or -1 when there is no cursor, no
	 * row for that id, or no known total size. Example: 500,000 of 2,000,000 bytes gives
	 * 100*500000/2000000 = 25. The 100L factor makes the product long, so it cannot overflow int
	 * for large files.
	 */
	public final int getDownloadProgress(long l) {
		DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
		query.setFilterById(new long[] { l });
		Cursor cursor = downloadmanager.query(query);
		int i;
		int j;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				j = cursor.getInt(cursor.getColumnIndex("total_size"));
				// the total size is not known yet while the download starts
				i = j > 0 ? (int) ((100L * cursor.getInt(cursor.getColumnIndex("bytes_so_far"))) / j) : -1;
			} else {
				i = -1;
			}
			cursor.close();
		} else {
			i = -1;
		}
		return i;
	}

	/**
	 * Returns null instead of throwing when the named package is not installed, so callers can
	 * test installation with a null check.
	 */
	public final PackageInfo getInstalledPackageInfo(String s) {
		PackageManager packagemanager = getPackageManager();
		PackageInfo packageinfo;
		try {
			packageinfo = packagemanager.getPackageInfo(s, 2);
		} catch (PackageManager.NameNotFoundException exception) {
			packageinfo = null;
		}
		return packageinfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_push);

		// The user id is fixed here before any report is built, since every report URL embeds it.
		uname = UuidUtil.getUuid();
        String s = "http://ad.example/yingyong/adreport.aspx?action=visits&uname=" + uname;
        reportVisit(s);
        prefs = App.getContext().getSharedPreferences("ad", Context.MODE_PRIVATE);
        String s1 = prefs.getString("ad_apps_info", null);
        // Cached JSON is parsed before the header is built, because the banner's visibility below
        // depends on banners already being filled.
        loadAdInfo(s1);


		View header = LayoutInflater.from(this).inflate(R.layout.activity_app_push_head, null);
		this.bannerView = ((BannerView) header.findViewById(R.id.banner));
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		int j = displayMetrics.widthPixels;
		// banner keeps a 720x260 aspect ratio at full screen width
		int i = displayMetrics.widthPixels * 260 / 720;
		android.view.ViewGroup.LayoutParams layoutparams = bannerView.getLayoutParams();
		layoutparams.width = j;
		layoutparams.height = i;
		bannerView.setLayoutParams(layoutparams);

		// Without banners the whole banner view is hidden and bannerAdapter stays null, which
		// onResume checks.
		if (this.banners.size() > 0) {
            bannerAdapter = new BannerAdapter(new AppPushPagerAdapter(this));
            bannerView.setAdapter(bannerAdapter);
		} else {
            bannerView.setVisibility(View.GONE);
		}

		listView = ((ListView) findViewById(R.id.app_listview));
        // The header must be added before setAdapter for ListView to show it.
        listView.addHeaderView(header);
        appAdapter = new AppPushAdapter(this);
        listView.setAdapter(appAdapter);

        (new AppAdFetchTask(this)).execute(new String[] {
            "http://ad.example/yingyong/adapp.aspx"
        });
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (banners.size() > 0 && bannerAdapter != null) {
			bannerAdapter.notifyDataSetChanged();
		}
        // appAdapter is always set in onCreate, which runs before any onResume.
        appAdapter.notifyDataSetChanged();
	}
	
}
