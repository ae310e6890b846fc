/*
 * Keeps the progress bar of the recommendation web page in step with page loading. The bar is
 * shown when a page starts, and hidden when it finishes or when an error is reported. Every link
 * is loaded inside the same WebView.
 */
package com.dravinex.zqWeather.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AppPushWebViewClient extends WebViewClient {
    final AppPushWebActivity activity;

    AppPushWebViewClient(AppPushWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Log.v("AppPushWebActivity", "onPageFinished");
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.v("AppPushWebActivity", "onPageStarted");
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.v("AppPushWebActivity", "onReceivedError：" + errorCode);
        // An error may not be followed by a finish callback, so the bar is hidden here as well.
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v("AppPushWebActivity", "shouldOverrideUrlLoading");
        // The link is loaded in this WebView, and returning true stops it from going to another
        // app.
        view.loadUrl(url);
        return true;
    }
}
