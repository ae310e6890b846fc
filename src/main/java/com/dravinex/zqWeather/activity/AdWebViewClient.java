/*
 * WebView client whose shouldOverrideUrlLoading always returns false, so every URL the page opens
 * keeps loading inside the same WebView.
 */
package com.dravinex.zqWeather.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
	final AdWebActivity activity;

	AdWebViewClient(AdWebActivity adWebActivity) {
		activity = adWebActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
