/*
 * Watches the authorization WebView for any URL containing "access_token" and passes it to the
 * activity's handleAuthCallback, but only while the activity's authorized flag is still false.
 */
package com.dravinex.zqWeather.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthorizeWebViewClient extends WebViewClient {
	final AuthorizeActivity activity;

	AuthorizeWebViewClient(final AuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		int isToken = url.indexOf("access_token");
		if (isToken != -1) {
			if (activity.authorized == false)
				activity.handleAuthCallback(url);

		}
		// Returning false lets the WebView load the URL itself, so the page keeps loading after
		// the token is seen.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, final String url) {
		Log.d("backurl", url);
		int isToken = url.indexOf("access_token");

		if (isToken != -1) {
			if (activity.authorized == false)
				activity.handleAuthCallback(url);

		}
		// Checking the URL on page finish as well catches a token that did not arrive through a
		// redirect; the loading dialog is closed here either way, if it exists and is showing.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
	}
}
