/*
 * Shows one festival page in a WebView. The URL and title come from the Parcelable "model" extra,
 * and the share button passes that model and the "id" extra to FestivalShareListener. The WebView
 * gets DOM storage, an app cache, file access and JavaScript, and the app version is appended to
 * its user agent.
 */
package com.dravinex.zqWeather.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.Festival.Festivalhandler;

public class SettingsFestivalActivity extends ShareBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_festival);
        this.findViewById(R.id.about_back).setOnClickListener(new FestivalBackListener(this));
        TextView title = (TextView) this.findViewById(R.id.title_content);
        // The intent must carry "model"; without it model is null and getUrl throws.
        Festivalhandler.FestivalModel model = (Festivalhandler.FestivalModel) getIntent().getParcelableExtra("model");
        // -1 when the intent has no "id".
        final int id = getIntent().getIntExtra("id",-1);
        webView = (WebView) findViewById(R.id.webId);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 8 MB cap: 1024 * 1024 * 8 = 8,388,608 bytes, kept in the app's cache dir.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(model.getUrl());

        title.setText(model.getTitle());
        PackageManager pm = this.getPackageManager();
        String versionName = null;
        try {
            versionName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("Can not find this application, really strange.");
        }
        // Appends " zqWeather/" and the version, e.g. "... zqWeather/3.2.1". If the lookup failed,
        // versionName is null and the suffix reads "zqWeather/null".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " zqWeather/" + versionName);
        System.out.println("" + webSettings.getUserAgentString());
        findViewById(R.id.share).setOnClickListener(new FestivalShareListener(this, model, id));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
