/*
 * Shows the web page's progress bar when loading reports 0 and hides it at 100.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AppPushWebChromeClient extends WebChromeClient {

    final AppPushWebActivity activity;

    AppPushWebChromeClient(AppPushWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Only the exact values 0 and 100 change visibility; values in between leave it as it is.
        if (newProgress == 0) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
