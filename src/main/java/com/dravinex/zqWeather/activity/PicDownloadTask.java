/*
 * Downloads the picture for one question in the background; the first parameter is a position in
 * questionOrder. On failure it posts a toast to the main thread when the card is missing or has
 * under 100 KB free. Afterwards it clears the shared downloading flag, hides the progress view and
 * dismisses the static loading dialog. On success it also shows the current question's picture.
 */
package com.dravinex.zqWeather.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;

final class PicDownloadTask extends AsyncTask<Integer, Void, Boolean> {
    final GuessActivity activity;

    PicDownloadTask(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        boolean success = activity.downloadResource(activity.questionOrder.get(params[0]), "pic");
        if (!success) {
            if (!GuessActivity.isSdCardMounted()) {
                // doInBackground runs on a worker thread, so the toast is handed to a Handler on
                // the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new PicNoSdcardToast(this));
            } else if (GuessActivity.getAvailableSpaceKb() < 100) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new PicFullSdcardToast(this));
            }
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // onPostExecute runs on the UI thread, so the shared static state and the views are reset
        // here whether or not the download worked.
        GuessActivity.downloading = false;
        activity.findViewById(R.id.question_downloading).setVisibility(View.GONE);
        if (GuessActivity.loadingDialog != null) {
            GuessActivity.loadingDialog.dismiss();
            GuessActivity.loadingDialog = null;
        }
        if (result) {
            activity.showPicture(activity.question.summary);
        }
    }
}
