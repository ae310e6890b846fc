/*
 * Runs when a dialog is cancelled and moves the game to the next question. It advances
 * questionIndex and combo, and adds 5 tokens both to the local count and to growUpManager. It then
 * clears the answer slots and letters, commits the progress to preferences and loads the next
 * question last, so initQuestion sees the saved state.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dravinex.zqWeather.App;
import com.umeng.analytics.MobclickAgent;

final class GuessCancelListener2 implements DialogInterface.OnCancelListener {
    final GuessActivity activity;

    GuessCancelListener2(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        ++activity.questionIndex;
        ++activity.combo;
        activity.tokenNum += 5;
        activity.growUpManager.addToken(5);
        activity.resetAnswerSlots();
        activity.resetLetters();
        // An analytics event fires on every 20th question, for example at indexes 20, 40 and 60.
        if (activity.questionIndex % 20 == 0) {
            MobclickAgent.onEvent(App.getInstance().getApplicationContext(), "zq00022", "questionNum: " + activity.questionIndex);
        }
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("guess_question_index", activity.questionIndex);
        // The hint count and order are reset, the order to the literal string "null", so the new
        // question starts with no hints revealed.
        editor.putInt("guess_question_hint_num", 0);
        editor.putString("guess_question_hint_order", "null");
        editor.commit();
        activity.initQuestion();
    }
}
