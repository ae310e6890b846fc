/*
 * Handles delete requests from the sticky list: for a record with a real feeling it hides the
 * row's footer and opens a non-cancelable confirm dialog whose buttons get
 * DeleteConfirmClickListener and DeleteCancelClickListener, each given the footer and the dialog,
 * and the confirm one also the record and its position.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.stickylistheaders.OnItemDeleteListener;
import com.dravinex.zqWeather.MoodRecord;
import com.dravinex.zqWeather.dialog.EmptyDialog;

final class MoodListScrollListener implements
        OnItemDeleteListener {
    final MoodLineActivity activity;

    MoodListScrollListener(MoodLineActivity tmp) {
        this.activity = tmp;
    }

    @SuppressWarnings({
            "synthetic-access",
            "boxing",
            "null",
            "unchecked"
    })
    @Override
    public final void onItemDelete(final int position,
                  final View currentFooterView) {
        final MoodRecord item = this.activity.moods
                .get(position);
        final int feeling = item.feeling;
        // Rows with feeling -1 or 0 have no mood to delete, so the request is ignored.
        if ((feeling != -1) && (feeling != 0)) {
            currentFooterView.setVisibility(View.GONE);
            final EmptyDialog saveFinshiedDialog = new EmptyDialog(
                    this.activity);
            saveFinshiedDialog
                    .setContentLayout(R.layout.dialog_delete);
            // With cancel disabled, only the two buttons close the dialog, and each of them shows
            // the footer again.
            saveFinshiedDialog.setCancelable(false);
            saveFinshiedDialog.show();
            saveFinshiedDialog
                    .findViewById(R.id.save_sure)
                    .setOnClickListener(new DeleteConfirmClickListener(this, currentFooterView,
                            item, position, saveFinshiedDialog));
            saveFinshiedDialog
                    .findViewById(R.id.save_cancel)
                    .setOnClickListener(new DeleteCancelClickListener(this, currentFooterView,
                            saveFinshiedDialog));
        }
    }
}
