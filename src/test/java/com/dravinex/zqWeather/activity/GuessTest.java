/*
 * Tests the guessing quiz under Robolectric: opening it from MainActivity's balloon, answering by
 * tapping letter keys, paid and free hints, the exit prompt on back, and downloading the next
 * batch of questions. State lives in the GuessPref preferences. The question seed, index, totals,
 * hint count and open date are written there before GuessActivity is built and read back
 * afterwards. The two download tests start StubServer before the quiz asks for the next batch.
 */
package com.dravinex.zqWeather.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.HourlyTipManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuessTest {
	/**
	 * The GuessPref preferences that the quiz reads and writes.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Marks external storage as mounted and registers 1000 total, free and available blocks
		// for its directory, so the quiz sees usable storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
	}

	/** Taps the keys that spell word (or any keys not in the answer when word is null). */
	private static void type(GuessActivity guess, String word) {
		GridView grid = (GridView) guess.findViewById(R.id.select_items);
		// used marks keys that were already tapped, so a letter that appears twice in the answer
		// taps two different keys.
		boolean[] used = new boolean[guess.letters.size()];
		// Taps one key per answer letter. For position n it taps the first unused key equal to
		// letter n, or, when word is null, the first unused key not found anywhere in the answer.
		for (int n = 0; n < guess.question.iconUrl.length(); n++) {
			for (int k = 0; k < used.length; k++) {
				String l = guess.letters.get(k);
				if (!used[k] && (word == null ? !guess.question.iconUrl.contains(l) : l.equals(word.substring(n, n + 1)))) {
					used[k] = true;
					grid.performItemClick(grid.getChildAt(k), k, k);
					break;
				}
			}
		}
		// Idles 2 s so the check of a filled answer, and any result dialog, can finish.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void balloonOpensQuizRightAnswerPaysWrongDoesNot() throws Exception {
		MainScreenTest.reset();
		HourlyTipManager.getInstance();
		// setActivities gets eight zeros before MainActivity starts. Checking the join box in the
		// guess settings then makes the balloon visible within a second.
		AppConfig.getInstance().setActivities("00000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsGuessActivity settings = Robolectric.buildActivity(SettingsGuessActivity.class).setup().get();
		((CheckBox) settings.findViewById(R.id.guess_join_slip)).setChecked(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, main.activitiesLayout.getVisibility());
		main.activitiesLayout.findViewById(R.id.activities_balloon).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(GuessActivity.class.getName(), intent.getComponent().getClassName());

		GuessActivity guess = Robolectric.buildActivity(GuessActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotNull(((BitmapDrawable) ((ImageView) guess.findViewById(R.id.image)).getDrawable()).getBitmap());
		assertEquals(guess.question.title, ((TextView) guess.findViewById(R.id.question_group)).getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		// A wrong answer raises no new dialog and keeps question index 0.
		type(guess, null);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(0, guess.questionIndex);
		// Tapping the slots from last to first clears each letter, which brings the next slot back
		// to 0.
		for (int i = guess.answerSlots.size() - 1; i >= 0; i--) {
			guess.answerSlots.get(i).textView.performClick();
		}
		assertEquals(0, guess.nextSlotIndex);
		String first = guess.question.title;
		// Typing the right answer opens the result dialog. Continuing pays 5 tokens, stores index
		// 1, shows the one-based number 2 and loads a new title.
		type(guess, guess.question.iconUrl);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_continue).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(5, guess.tokenNum);
		assertEquals(1, prefs.getInt("guess_question_index", 0));
		assertEquals("2", ((TextView) guess.findViewById(R.id.question_index)).getText().toString());
		assertNotEquals(first, guess.question.title);
	}

	@Test
	public void hintCostsFiftyTokensAndOneIsFreeEachDay() {
		// An old open date makes this a new day, which grants a free hint. That hint is applied on
		// open: hintNum is 1 and the letter at hintOrder[0] already fills its slot.
		prefs.edit().putString("guess_question_seed", "2").putString("guess_open_time", "2000年1月1日").commit();
		GuessActivity guess = Robolectric.buildActivity(GuessActivity.class).setup().get();
		assertEquals(1, guess.hintNum);
		assertEquals(guess.question.iconUrl.substring(guess.hintOrder.get(0), guess.hintOrder.get(0) + 1),
				guess.answerSlots.get(guess.hintOrder.get(0)).textView.getText().toString());
		// With too few tokens, confirming a hint opens the help dialog instead, and the hint count
		// stays at 1.
		guess.findViewById(R.id.hint).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_ok).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_help));
		assertEquals(1, guess.hintNum);

		// With 55 tokens the hint costs 50: the quiz's count drops to 5, the growUpManager balance
		// drops by 50, and the stored hint count rises to 2.
		guess.tokenNum = 55;
		int balance = guess.growUpManager.getToken();
		guess.findViewById(R.id.hint).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_ok).performClick();
		assertEquals(5, guess.tokenNum);
		assertEquals(balance - 50, guess.growUpManager.getToken());
		assertEquals(2, prefs.getInt("guess_question_hint_num", 0));
	}

	@Test
	public void backAsksBeforeLeavingTheQuiz() {
		prefs.edit().putString("guess_question_seed", "2").commit();
		GuessActivity guess = Robolectric.buildActivity(GuessActivity.class).setup().get();
		// A full back press, down then up, opens the exit dialog and leaves the quiz running.
		guess.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		guess.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_exit));
		assertFalse(guess.isFinishing());
	}

	@Test
	public void nextBatchDownloadsFromQuizServer() throws Exception {
		stubserver.StubServer.start();
		// Index 60 puts the player after the first 60 questions. fetchXmlRecord stores the server
		// total, and the await's default of 60 means it passes only once 70 is stored.
		prefs.edit().putString("guess_question_seed", "2").putInt("guess_question_index", 60).commit();
		GuessActivity.fetchXmlRecord();
		await(() -> prefs.getInt("guess_question_server_total", 60) == 70);
		GuessActivity guess = Robolectric.buildActivity(GuessActivity.class).setup().get();
		// On open the quiz offers the download dialog. Downloading raises questionTotal to 70 and
		// loads question 61, whose image name is built from questionOrder at index 60.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_download).performClick();
		await(() -> guess.questionTotal == 70 && guess.question != null);
		assertEquals("/70", ((TextView) guess.findViewById(R.id.question_total)).getText().toString());
		assertEquals("guess_" + guess.questionOrder.get(60) + ".png", guess.question.summary);
		assertNotNull(((BitmapDrawable) ((ImageView) guess.findViewById(R.id.image)).getDrawable()).getBitmap());
		type(guess, guess.question.iconUrl);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_continue).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Answering that question advances the stored index to 61.
		assertEquals(61, prefs.getInt("guess_question_index", 0));
	}

	@Test
	public void batchMissingOnServerFailsAndKeepsTotal() throws Exception {
		stubserver.StubServer.start();
		// The server reports 80, but the batch after 70 fails to download, so the total stays at
		// 70 and the failure toast shows.
		prefs.edit().putString("guess_question_seed", "2").putInt("guess_question_index", 70).putInt("guess_question_total", 70)
				.putInt("guess_question_server_total", 80).commit();
		GuessActivity guess = Robolectric.buildActivity(GuessActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_guess_btn_download).performClick();
		// Waits for the static downloading flag to clear before checking the result.
		await(() -> !GuessActivity.downloading);
		assertEquals(70, guess.questionTotal);
		assertEquals(guess.getString(R.string.guess_download_failed), ShadowToast.getTextOfLatestToast());
	}
}
