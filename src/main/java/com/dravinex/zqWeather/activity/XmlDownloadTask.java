/*
 * Downloads one question's XML in the background, chosen by position in questionOrder. Afterwards
 * it clears the shared downloading flag and dismisses the static loading dialog. When the download
 * succeeded, it reloads the question through initQuestion.
 */
package com.dravinex.zqWeather.activity;

import android.os.AsyncTask;

final class XmlDownloadTask extends AsyncTask<Integer, Void, Boolean> {
    final GuessActivity activity;

    XmlDownloadTask(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        return activity.downloadResource(activity.questionOrder.get(params[0]), "xml");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        GuessActivity.downloading = false;
        if (GuessActivity.loadingDialog != null) {
            GuessActivity.loadingDialog.dismiss();
            GuessActivity.loadingDialog = null;
        }
        if (result) {
            activity.initQuestion();
        }
    }
}
