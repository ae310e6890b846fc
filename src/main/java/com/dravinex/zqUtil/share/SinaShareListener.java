/*
 * Receives the Sina Weibo share outcome: cancel and failure only log, while the Bundle callback
 * posts the share notification, calls MainActivity.handleFestival(null) and calls
 * com.umeng.a.a_2.a with key zq00034 and value Sina.
 */
package com.dravinex.zqUtil.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.activity.MainActivity;

final class SinaShareListener implements com.sina.weibo.sdk.a.c {

	@Override
	public final void a() {
		LogUtil.verbose("SinaUtil", "Sina Share onCancel");
	}

	@Override
	public final void a(Bundle paramBundle) {
		LogUtil.info("SinaUtil", "Sina Share onComplete");
		// Posting to the main looper makes ShareNotifier run on the main thread whichever thread
		// delivers this callback.
		new Handler(Looper.getMainLooper()).post(new ShareNotifier(owner));
		MainActivity.handleFestival(null);
		com.umeng.a.a_2.a(App.getContext(), "zq00034", "Sina");
	}

	@Override
	public final void a(com.sina.weibo.sdk.c.c exception) {
		LogUtil.error("SinaUtil", "Sina Share onWeiboException", exception);
	}

	SinaShareListener(SinaWeiboShare owner) {
		this.owner = owner;
	}

	final SinaWeiboShare owner;
}
