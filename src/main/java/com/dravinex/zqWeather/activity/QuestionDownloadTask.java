/*
 * Downloads a batch of questions in the background, each as an XML file and then a picture, and
 * stops at the first failure. The parameters give the first position in questionOrder and how many
 * questions to fetch. On success the new total, startIndex plus count, is saved and displayed, and
 * the question is reloaded when the player is within 10 of the end. On failure the activity is
 * told, and a reload happens only if the player has passed the known total.
 */
package com.dravinex.zqWeather.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

final class QuestionDownloadTask extends AsyncTask<Integer, Void, Boolean> {

    /**
     * The second argument is used as a count, because questionTotal later becomes start + end.
     */
    QuestionDownloadTask(GuessActivity activity, int start, int end) {
        this.activity = activity;
        startIndex = start;
        count = end;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        boolean success = true;
        // For example, params (40, 20) fetch positions 40 to 59 of questionOrder.
        for (int i = params[0]; i < params[0] + params[1]; ++i) {
            Log.i("GuessActivity", "Download id: " + activity.questionOrder.get(i));
            success = activity.downloadResource(activity.questionOrder.get(i), "xml");
            // An XML failure stops the batch without any toast.
            if (!success) {
                break;
            } else {
                success = activity.downloadResource(activity.questionOrder.get(i), "pic");
                // A picture failure posts a toast naming the cause, either no card or a full card,
                // before stopping.
                if (!success) {
                    if (!GuessActivity.isSdCardMounted()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new NoSdcardToast(this));
                    } else if (GuessActivity.getAvailableSpaceKb() < 100) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new FullSdcardToast(this));
                    }
                    break;
                }
            }
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        GuessActivity.downloading = false;
        activity.findViewById(R.id.question_downloading).setVisibility(View.GONE);
        if (GuessActivity.loadingDialog != null) {
            GuessActivity.loadingDialog.dismiss();
            GuessActivity.loadingDialog = null;
        }
        if (result) {
            // The constructor values are used here, not the execute parameters. For example, start
            // 40 and count 20 give a total of 60, displayed as "/60".
            activity.questionTotal = startIndex + count;
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putInt("guess_question_total", activity.questionTotal);
            editor.commit();
            ((TextView) activity.findViewById(R.id.question_total)).setText("/" + activity.questionTotal);
            // With a total of 60, an index of 50 or more triggers a reload so the new questions
            // are picked up.
            if (activity.questionIndex >= activity.questionTotal - 10) {
                activity.initQuestion();
            }
        } else {
            activity.onDownloadFailed();
            Log.w("GuessActivity", "Download Failed");
            // After a failure the question is reloaded only when the player has already run past
            // the saved total.
            if (activity.questionIndex >= activity.questionTotal) {
                activity.initQuestion();
            }

        }
    }

    final GuessActivity activity;
    final int startIndex;
    final int count;
}
