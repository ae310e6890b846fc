/*
 * Hosts an in-app browser page for a URL passed in the launching intent, with DOM storage, app
 * cache, wide viewport and JavaScript on, and file access off. Page navigation goes to
 * AdWebViewClient and downloads go to ApkDownloadListener, both given this activity. The browser's
 * user agent gets the app's version name appended. The back key walks the page history before it
 * closes the screen.
 */
package com.dravinex.zqWeather.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cdhnuhvtb.btnbWeatherq.R;

public class AdWebActivity extends BaseActivity {
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web);
		
		webView = (WebView) findViewById(R.id.webId);
		WebSettings webSetting = webView.getSettings();
		webSetting.setDomStorageEnabled(true);
		// Caps the app cache at 8 MiB (1024*1024*8 = 8,388,608 bytes), kept under the activity's
		// private cache directory.
		webSetting.setAppCacheMaxSize(1024*1024*8);
		String appCacheDir = this.getCacheDir().getAbsolutePath();
		webSetting.setAppCachePath(appCacheDir);
		webSetting.setAllowFileAccess(false);
		webSetting.setAppCacheEnabled(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setJavaScriptEnabled(true);
		// The URL comes from the "url" extra; a caller must set it or loadUrl receives null.
		String url = getIntent().getStringExtra("url");
		Log.i("AdWeb", "url = "+url);
		webView.loadUrl(url);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setDownloadListener(new ApkDownloadListener(this));
		
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		// Stays null if the package lookup fails, so the suffix then reads "zqWeather/null".
		String version = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (NameNotFoundException e) {
			System.out.println("Can not find this application, really strange.");
		}
		// Appends to the platform's default agent string rather than replacing it, e.g. "...
		// zqWeather/2.1" for version name "2.1".
		webSetting.setUserAgentString(webSetting.getUserAgentString()+" zqWeather/"+ version);
		System.out.println(webSetting.getUserAgentString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; other keys get the default handling and its result.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
				overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only on API 19 and 20 does the status bar get hidden again each time the screen returns
		// to the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
	
}
