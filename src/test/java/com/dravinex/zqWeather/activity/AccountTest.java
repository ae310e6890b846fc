/*
 * Drives the account screens end to end under Robolectric. Each test builds real activities, types
 * into their fields, clicks buttons, then reads back the latest toast, dialog, activity result and
 * user fields, while the server started by StubServer answers the network calls. The shared
 * UserInfo from GrowthManager is the state every test touches, so signedOut runs before and after
 * each test and every test starts logged out. clickAndWait is the synchronisation point: a click
 * that puts up a new waiting dialog blocks until that dialog closes, and only then are toasts and
 * user fields checked. New emails and nicknames are built from System.nanoTime so repeated runs
 * don't register the same account twice.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.wheel.WheelView;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, recover password, edit profile and birthday, log out, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Email of an account the server already has. Registering it again must fail with the
	 * taken-email message, its nickname must count as taken, and logging in with the password used
	 * in logoutClearsTheUser must succeed.
	 */
	private static final String SEEDED = "chen.xiaoyu@mail.example";

	/**
	 * Runs both before and after each test, so a test starts logged out even when the previous one
	 * stopped midway. Starting the server here means every test can reach it, whatever order the
	 * tests run in.
	 */
	@Before
	@After
	public void signedOut() throws Exception {
		stubserver.StubServer.start();
		signOut();
	}

	/**
	 * Puts the shared user into the logged-out values that logoutClearsTheUser also expects after
	 * a real logout (platform -1, no account, no nickname, login false) and persists them with
	 * save. SettingsTest reuses it in its own cleanup.
	 */
	static void signOut() {
		UserInfo u = user();
		u.platform = -1;
		u.account = null;
		u.nickname = null;
		u.login = false;
		u.save();
	}

	/**
	 * Read again on every call instead of held in a field, so each assertion sees the user the
	 * activities have just changed.
	 */
	private static UserInfo user() {
		return GrowthManager.getInstance().getUserInfo();
	}

	/** Clicks and, where the click starts a task behind the waiting dialog, waits until the task has closed it. */
	static void clickAndWait(Activity a, int id) throws InterruptedException {
		// The dialog from before the click is kept so that a dialog opened by the click can be
		// told apart from one left over from an earlier step.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(id).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// Only a new, non-null dialog is waited on. If the click opens no new dialog the method
		// returns at once, so the same helper also serves clicks that only show a toast.
		if (waiting != before && waiting != null) {
			await(() -> !waiting.isShowing());
		}
	}

	/**
	 * Casts the toast's view to TextView, so it only works for toasts whose view is one, and it
	 * needs a toast to have been shown already.
	 */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Builds a new LoginActivity, switches to the login tab, fills both fields and submits. The
	 * activity is returned so the caller can check whether it finished (logged in) or stayed open
	 * (refused).
	 */
	private static LoginActivity logIn(String email, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tab_login).performClick();
		type(login, R.id.login_email, email);
		type(login, R.id.login_password, password);
		clickAndWait(login, R.id.login_login);
		return login;
	}

	/**
	 * Fills the register form of a freshly built LoginActivity without switching tabs. Each call
	 * builds its own activity, so no typed text carries over from an earlier call.
	 */
	private static LoginActivity register(String email, String nick, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.register_email, email);
		type(login, R.id.register_nick, nick);
		type(login, R.id.register_password, password);
		clickAndWait(login, R.id.register_complete);
		return login;
	}

	@Test
	public void registerThenLogInFromBindingShowsNameInMenu() throws Exception {
		BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
		// The binding screen opens LoginActivity for a result. The request is captured so that the
		// same intent and request code can be answered later.
		binding.findViewById(R.id.binding_email).performClick();
		ShadowActivity.IntentForResult request = shadowOf(binding).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(3, request.requestCode);

		// The nanoTime remainder keeps the address short but new on each run: 123456789012 %
		// 1000000 gives 789012. The plus sign is kept in the address, and the nickname gets the
		// email's hashCode because nicknames must also be unused.
		String email = "wang.lei+" + System.nanoTime() % 1000000 + "@mail.example";
		LoginActivity login = register(email, "王磊" + email.hashCode(), "leiwang88");
		assertEquals("注册成功", toast());
		// A successful registration closes LoginActivity with RESULT_OK and logs the user in
		// straight away, with no separate login step.
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(user().login);
		assertEquals(email, user().account);
		// Answering the captured request with RESULT_OK is what makes the binding screen finish.
		shadowOf(binding).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertTrue(binding.isFinishing());

		// Signing out and logging in again with the same credentials shows the server kept the
		// account, not only the local state.
		signedOut();
		login = logIn(email, "leiwang88");
		assertTrue(login.isFinishing());
		assertTrue(user().login);
		assertEquals(0, user().platform);
		assertEquals("王磊" + email.hashCode(), user().nickname);
		// After a login the email is remembered in AppConfig and prefilled on a new login screen.
		// The password is neither prefilled nor stored in the UserInfo preferences.
		assertEquals(email, AppConfig.getInstance().getLastLoginEmail());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(email, ((EditText) again.findViewById(R.id.login_email)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
		assertFalse(again.getSharedPreferences("UserInfo", 0).contains("password"));
		// The side menu of a new MainActivity shows the logged-in nickname.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((TextView) main.findViewById(R.id.behind_user_name)).getText().toString().contains(user().nickname));
	}

	@Test
	public void loginScreenRefusesBadFieldsWrongPasswordAndTakenNames() throws Exception {
		// Each register call varies one field so that exactly one local rule is hit, and the toast
		// shows which rule: email format, empty nickname, the characters ? and &, then a password
		// too short or not only letters and digits.
		LoginActivity login = register("", "nick", "abcdef12");
		assertEquals("请输入正确的邮箱", toast());
		login = register("not-an-email", "nick", "abcdef12");
		assertEquals("请输入正确的邮箱", toast());
		register("a@b.example", "", "abcdef12");
		assertEquals("请输入昵称", toast());
		register("a@b.example", "a&b", "abcdef12");
		assertEquals("昵称不能包含?或&", toast());
		register("a@b.example", "nick", "abc");
		assertEquals("密码至少6位字母或数字", toast());
		register("a@b.example", "nick", "abc def!");
		assertEquals("密码至少6位字母或数字", toast());
		// login still refers to the second activity, which must stay open after its email was
		// refused.
		assertFalse(login.isFinishing());

		// The nickname is made unique so that only the email can conflict. The next call does the
		// reverse: a fresh email with the nickname already held by the seeded account.
		register(SEEDED, "新昵称" + System.nanoTime(), "abcdef12");
		assertEquals("该邮箱已被注册", toast());
		register("other" + System.nanoTime() + "@mail.example", "晓雨", "abcdef12");
		assertEquals("该昵称已被使用", toast());

		// A wrong password must leave the user logged out and with no account.
		login = logIn(SEEDED, "wrongpass1");
		assertEquals("登录失败，邮箱或密码错误", toast());
		assertFalse(login.isFinishing());
		assertFalse(user().login);
		assertNull(user().account);
		// An empty password is refused with the same length message that registration uses.
		logIn(SEEDED, "");
		assertEquals("密码至少6位字母或数字", toast());
	}

	@Test
	public void findbackSendsPasswordOnlyForRegisteredEmail() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget_password).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		// FindbackActivity is built from the intent the login screen started, so it gets whatever
		// extras that screen put in.
		FindbackActivity findback = Robolectric.buildActivity(FindbackActivity.class, next).setup().get();
		type(findback, R.id.findback_email, SEEDED);
		clickAndWait(findback, R.id.findback_send);
		assertEquals("密码已发送到您的邮箱", toast());
		type(findback, R.id.findback_email, "nobody" + System.nanoTime() + "@mail.example");
		clickAndWait(findback, R.id.findback_send);
		assertEquals("该邮箱尚未注册", toast());
		String plus = "zhao+" + System.nanoTime() % 1000000 + "@mail.example";
		// register opens its own LoginActivity, while the findback screen stays open and is reused
		// for the next send.
		register(plus, "赵" + plus.hashCode(), "zhaozhao1");
		type(findback, R.id.findback_email, plus);
		clickAndWait(findback, R.id.findback_send);
		assertEquals("密码已发送到您的邮箱", toast());
		type(findback, R.id.findback_email, "nobody");
		clickAndWait(findback, R.id.findback_send);
		assertEquals("请输入正确的邮箱", toast());
	}

	@Test
	public void profileEditsSaveToServerAndComeBackAfterLoggingInAgain() throws Exception {
		String email = "li.na+" + System.nanoTime() % 1000000 + "@mail.example";
		register(email, "李娜" + email.hashCode(), "linalina1");
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		// Save stays hidden until something is edited.
		assertEquals(View.GONE, profile.findViewById(R.id.user_save).getVisibility());

		profile.findViewById(R.id.user_name_edit).performClick();
		type(profile, R.id.user_name_et, "娜娜" + email.hashCode());
		profile.findViewById(R.id.user_male).performClick();
		profile.findViewById(R.id.user_birthday_layout).performClick();
		// The wheels take zero-based positions: year 1990 - 1900 = 90, month 7 for August, day 14
		// for the 15th, which gives the asserted 1990-08-15.
		Dialog birthday = ShadowDialog.getLatestDialog();
		((WheelView) birthday.findViewById(R.id.yearId)).setCurrentItem(1990 - 1900);
		((WheelView) birthday.findViewById(R.id.monthId)).setCurrentItem(7);
		((WheelView) birthday.findViewById(R.id.dayId)).setCurrentItem(14);
		birthday.findViewById(R.id.birthday_sure).performClick();
		assertEquals("1990-08-15", ((TextView) profile.findViewById(R.id.user_date_text)).getText().toString());
		// Confirming the birthday also sets starIndex from the date, and 1990-08-15 gives 7.
		assertEquals(7, profile.starIndex);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.user_save).getVisibility());

		// Picking from the star list overrides the index derived from the birthday. pick(8) clicks
		// the ninth row.
		profile.findViewById(R.id.user_star_layout).performClick();
		SettingsTest.pick(8);
		assertEquals(8, profile.starIndex);
		assertEquals("处女座", ((TextView) profile.findViewById(R.id.user_star_text)).getText().toString());

		// Saving goes through the server. Afterwards the nickname, sex 0 from the male button and
		// the picked star are in the user and AppConfig, and hasChanges is false again.
		clickAndWait(profile, R.id.user_save);
		assertEquals("保存成功", toast());
		assertEquals("娜娜" + email.hashCode(), user().nickname);
		assertEquals(0, user().sex);
		assertEquals(8, AppConfig.getInstance().getPrefConstellationUnlogin());
		assertFalse(profile.hasChanges());

		// The local birthday, sex and constellation are overwritten before logging in again, so
		// matching values afterwards can only have come from the server.
		signedOut();
		user().birthday = "1988-01-01";
		user().sex = 1;
		user().constellation = 0;
		logIn(email, "linalina1");
		assertEquals("娜娜" + email.hashCode(), user().nickname);
		assertEquals("1990-08-15", user().birthday);
		assertEquals(0, user().sex);
		assertEquals(8, user().constellation);

		// A new profile screen with an unsaved change asks for confirmation on back instead of
		// finishing.
		UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		again.findViewById(R.id.user_female).performClick();
		again.findViewById(R.id.btn_back).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.save_sure));
		assertFalse(again.isFinishing());
	}

	@Test
	public void logoutClearsTheUser() throws Exception {
		logIn(SEEDED, "xiaoyu2024");
		assertTrue(user().login);
		assertEquals("晓雨", user().nickname);
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		profile.findViewById(R.id.user_logout).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		// The first dialog is the logout confirmation. Confirming it puts up a waiting dialog,
		// which must be a different object, and the test waits for that one to close before
		// checking the user.
		Dialog before = sure;
		sure.findViewById(R.id.logout_sure).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertNotSame(before, waiting);
		await(() -> !waiting.isShowing());
		assertTrue(profile.isFinishing());
		// Logging out resets the same four fields that signOut sets.
		assertFalse(user().login);
		assertEquals(-1, user().platform);
		assertNull(user().account);
		assertNull(user().nickname);
	}
}
