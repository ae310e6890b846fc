/*
 * WebView chrome client for the authorization page that keeps the default progress handling and
 * logs each new progress value under the tag "newProgress".
 */
package com.dravinex.zqWeather.activity;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AuthorizeChromeClient extends WebChromeClient {
	final AuthorizeActivity activity;

	AuthorizeChromeClient(final AuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
		Log.d("newProgress", newProgress + "..");
	}
}
