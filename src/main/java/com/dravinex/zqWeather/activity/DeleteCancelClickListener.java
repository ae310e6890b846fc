/*
 * Cancel button of the mood delete dialog: shows the footer view that was hidden when the dialog
 * opened, dismisses the dialog and broadcasts "dialog_exit", which DialogExitReceiver answers by
 * finishing MoodLineActivity.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.dravinex.zqWeather.dialog.EmptyDialog;

final class DeleteCancelClickListener implements
        View.OnClickListener {
    final MoodListScrollListener parent;
    final View view;
    final EmptyDialog dialog;

    DeleteCancelClickListener(MoodListScrollListener moodListScrollListener, View currentFooterView,
                              EmptyDialog saveFinshiedDialog) {
        this.parent = moodListScrollListener;
        this.view = currentFooterView;
        this.dialog = saveFinshiedDialog;
    }

    @Override
    public final void onClick(final View arg0) {
        // The footer is restored first so the row is not left with it hidden.
        this.view.setVisibility(View.VISIBLE);
        this.dialog.dismiss();
        Intent i = new Intent();
        i.setAction("dialog_exit");
        this.parent.activity.sendBroadcast(i);
    }
}
