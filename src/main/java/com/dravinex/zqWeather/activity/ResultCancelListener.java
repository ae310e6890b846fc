/*
 * When a dialog is cancelled, hands the combo count back as question_num and the token count as
 * token_num with RESULT_OK, then finishes GuessActivity.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ResultCancelListener implements DialogInterface.OnCancelListener {
    final GuessActivity activity;

    ResultCancelListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        Intent intent = new Intent();
        intent.putExtra("question_num", activity.combo);
        intent.putExtra("token_num", activity.tokenNum);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
