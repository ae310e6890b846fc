/*
 * Share callback that opens the activity's share dialog, passing null.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.dialog.ShareCallback;

final class ClearSelectionListener implements ShareCallback {
    final MainActivity activity;

    ClearSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShare() {
        activity.showShareDialog(null);
    }
}
