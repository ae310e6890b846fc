/*
 * Robolectric tests for sharing the current card and binding accounts, run against StubServer
 * after MainScreenTest.reset. Sign-in is arranged by writing static fields on the SDK classes in
 * appsSignIn, and appsGone clears them after every test. The login stores' static fields are
 * cleared before each test. Results are read from toasts, queued intents, GrowthManager's token
 * count and user info, and the stores' fields.
 */
package com.dravinex.zqWeather.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqWeather.dialog.ShareDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.QqLoginStore;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the weather from the main card, binding QQ / Sina from BindingActivity, the Tencent Weibo login result. */
@RunWith(RobolectricTestRunner.class)
public class ShareBindTest {
	@Before
	public void fresh() throws Exception {
		MainScreenTest.reset();
		// an SD card, and the real date (Robolectric's clock starts in 1970, a day the share reward counts as paid)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// The stores' static fields outlive a test, so they are cleared before anything signs in.
		WeiboLoginStore.uid = null;
		QqLoginStore.userName = null;
	}

	/** The accounts of stubs/server/data/sns, as the Weibo and QQ apps would sign them in. */
	static void appsSignIn() {
		// These values are the ones later asserted: uid 2718281828 for the Weibo binding, and
		// openid 5F2A9C01 with token qq-token-5f2a for QQ.
		Bundle weibo = new Bundle();
		weibo.putString("uid", "2718281828");
		weibo.putString("access_token", "weibo-token-2718");
		weibo.putString("expires_in", "86400");
		com.sina.weibo.sdk.a.a.a_2.account = weibo;
		com.sina.weibo.sdk.api.share.g.weiboInstalled = true;
		com.tencent.tauth.c.account = "{\"access_token\":\"qq-token-5f2a\",\"expires_in\":\"86400\",\"openid\":\"5F2A9C01\"}";
	}

	@After
	public void appsGone() {
		// Static fields would carry into the next test, which may need the apps absent.
		com.sina.weibo.sdk.a.a.a_2.account = null;
		com.sina.weibo.sdk.api.share.g.weiboInstalled = false;
		com.tencent.tauth.c.account = null;
	}

	/** The app's toasts show their text in their own view. */
	static String toast() {
		// Returns null when no toast has been shown; otherwise reads the toast's view as a
		// TextView.
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static Dialog openShare(MainActivity main) {
		// The current card's share button is clicked and one second of looper time lets the dialog
		// appear; the newest dialog is returned.
		main.cityPageViews.get(main.currentCityIndex).findViewById(R.id.share).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void cardShareWritesTheShotAndSendsSmsOrAnswersWeChatMissing() throws Exception {
		MainActivity main = MainScreenTest.start("北京");
		// Token balance before sharing; the reward is measured as the difference from it.
		int tokens = GrowthManager.getInstance().getToken();
		Dialog share = openShare(main);
		assertTrue(share instanceof ShareDialog);
		// Opening the dialog must have written a non-empty zhiqu_share.jpg under the package's
		// path built from SdCardUtil.pathTemplate.
		assertTrue(new File(SdCardUtil.pathTemplate.replace("#Package#", main.getPackageName()), "zhiqu_share.jpg").length() > 0);
		share.findViewById(R.id.dialog_main_share_wechat).performClick();
		assertEquals("未安装微信", toast());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The dialog is opened afresh for the SMS choice, whose intent must be ACTION_SENDTO with
		// the city in sms_body.
		openShare(main).findViewById(R.id.dialog_main_share_sms).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("北京"));
		// After both attempts the balance is exactly 15 higher.
		assertEquals(tokens + 15, GrowthManager.getInstance().getToken());
	}

	@Test
	public void weiboShareBindsEditsSendsAndPaysOnceADay() throws Exception {
		appsSignIn();
		MainActivity main = MainScreenTest.start("北京");
		int tokens = GrowthManager.getInstance().getToken();
		openShare(main).findViewById(R.id.dialog_main_share_weibo).performClick();
		// The Weibo choice signs in first; the wait ends when the store holds the uid from
		// appsSignIn, and the editor intent is then queued with share_type 1.
		await(() -> "2718281828".equals(WeiboLoginStore.uid));
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra("share_type", 0));
		// The editor is built from the captured intent, since Robolectric does not launch started
		// activities on its own.
		ShareEditActivity editor = Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();
		editor.findViewById(R.id.share_send).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(editor.isFinishing());
		assertEquals(tokens + 15, GrowthManager.getInstance().getToken());

		// Qzone the same day: QQ signs in first, the share goes out, no second reward
		openShare(main).findViewById(R.id.dialog_main_share_qqzone).performClick();
		await(() -> com.dravinex.zqUtil.share.QQHelper.tencentClient.a());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The same-day share on the second platform leaves the balance at tokens + 15: from 40 it
		// stays 55.
		assertEquals(tokens + 15, GrowthManager.getInstance().getToken());
	}

	@Test
	public void bindingQqAndSinaLogsInThroughTheAccountServer() throws Exception {
		appsSignIn();
		// The test waits for the activity to finish, then reads GrowthManager's user info:
		// platform 1 with the QQ openid and token as account and password.
		BindingActivity qq = Robolectric.buildActivity(BindingActivity.class).setup().get();
		qq.findViewById(R.id.binding_qq).performClick();
		await(qq::isFinishing);
		assertEquals("绑定成功", toast());
		assertEquals(1, GrowthManager.getInstance().getUserInfo().platform);
		assertEquals("5F2A9C01", GrowthManager.getInstance().getUserInfo().account);
		assertEquals("qq-token-5f2a", GrowthManager.getInstance().getUserInfo().password);

		BindingActivity sina = Robolectric.buildActivity(BindingActivity.class).setup().get();
		// A fresh activity binds Sina; the user info now holds platform 2 and the Weibo uid in
		// place of the QQ values.
		sina.findViewById(R.id.binding_sina).performClick();
		await(sina::isFinishing);
		assertEquals(2, GrowthManager.getInstance().getUserInfo().platform);
		assertEquals("2718281828", GrowthManager.getInstance().getUserInfo().account);
	}

	@Test
	public void signInWithoutTheAppsFailsAndAWrongTokenIsRefused() throws Exception {
		BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
		// appsSignIn was not called, so the Sina sign-in gets no account; the toast reports it
		// cancelled and the activity stays open.
		binding.findViewById(R.id.binding_sina).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("授权已取消", toast());
		assertFalse(binding.isFinishing());

		// Same openid but a different access token; the bind is expected to fail, store no QQ name
		// and leave the activity open.
		com.tencent.tauth.c.account = "{\"access_token\":\"stolen\",\"expires_in\":\"86400\",\"openid\":\"5F2A9C01\"}";
		binding.findViewById(R.id.binding_qq).performClick();
		await(() -> "绑定失败".equals(toast()));
		assertNull(QqLoginStore.userName);
		assertFalse(binding.isFinishing());
	}

	@Test
	public void tencentWeiboLoginResultStoresTheProfile() throws Exception {
		// The profile is a static field, so it is cleared in finally even when an assertion fails.
		com.tencent.weibo.sdk.android.a.g.profile = "{\"data\":{\"birth_day\":3,\"birth_month\":5,\"birth_year\":1990,\"name\":\"tq_user\",\"nick\":\"腾讯用户\",\"head\":\"\",\"sex\":1}}";
		try {
			BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
			binding.onActivityResult(1000, 2, new Intent().putExtra("auth", true));
			// the result is saved; nothing sets TencentWeiboShare.callback, so no binding follows
			await(() -> "tq_user".equals(binding.getSharedPreferences("com_weibo_qq", 0).getString("name", null)));
			assertFalse(binding.isFinishing());
		} finally {
			com.tencent.weibo.sdk.android.a.g.profile = null;
		}
	}
}
