/*
 * Opens a promoted app's click URL in a WebView with a progress bar, routing page progress,
 * navigation and downloads to AppPushWebChromeClient, AppPushWebViewClient and
 * AppPushDownloadListener, all given this activity. Pages are served from cache when a cached copy
 * exists, whether stale or not.
 */
package com.dravinex.zqWeather.activity;

import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.io.File;

public class AppPushWebActivity extends BaseActivity {
	private WebView webView;
    ProgressBar progressBar;
	/**
	 * Path template under external storage's Android/data folder; the literal tokens "#Package#"
	 * and "#File#" are left in the string as is.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/#Package#/#File#";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_push_web);
        progressBar = (ProgressBar) findViewById(R.id.progressbar1);
        webView = (WebView) findViewById(R.id.webview);
        // The launching intent must carry extras; a missing "click_url" value leaves the screen
        // with an empty, unconfigured WebView.
        String url = getIntent().getExtras().getString("click_url");
        if (url == null) {
			return;
		} else {
			// Progress starts at zero before loading; the chrome client set below is what receives
			// page progress.
			progressBar.setProgress(0);
            WebSettings webSetting = webView.getSettings();
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setAppCacheEnabled(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setJavaScriptEnabled(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setAllowFileAccess(false);
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.loadUrl(url);
            webView.setWebChromeClient(new AppPushWebChromeClient(this));
            webView.setWebViewClient(new AppPushWebViewClient(this));
            webView.setDownloadListener(new AppPushDownloadListener(this));
		}
    }

}
