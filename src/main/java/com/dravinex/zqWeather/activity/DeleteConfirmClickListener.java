/*
 * Confirm button of the mood delete dialog: deletes the record from MoodDb by its date, removes it
 * from the activity's in-memory list at the captured position, refreshes the adapter, then closes
 * the dialog and broadcasts "dialog_exit" like the cancel path.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.dravinex.zqUtil.almanac.MoodDb;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.MoodRecord;
import com.dravinex.zqWeather.dialog.EmptyDialog;

final class DeleteConfirmClickListener implements
        android.view.View.OnClickListener {
    final MoodListScrollListener parent;
    final View view;
    final MoodRecord item;
    final int position;
    final EmptyDialog dialog;

    DeleteConfirmClickListener(MoodListScrollListener moodListScrollListener, View currentFooterView,
                               MoodRecord item2, int position2, EmptyDialog saveFinshiedDialog) {
        this.parent = moodListScrollListener;
        this.view = currentFooterView;
        this.item = item2;
        this.position = position2;
        this.dialog = saveFinshiedDialog;
    }

    @SuppressWarnings({"synthetic-access", "boxing"})
    @Override
    public final void onClick(final View currentFooterView) {
        this.view.setVisibility(View.VISIBLE);
        final long date = this.item.date;
        LogUtil.info("MoodLineActivity",
                "删除的时间 " + date);
        // The database row is keyed by the record's date while the list entry is removed by index;
        // the position was captured when the dialog opened, so the list must not change while the
        // dialog is showing.
        MoodDb.deleteMood(
                this.parent.activity, date);
        this.parent.activity.moods
                .remove(this.position);
        // Needed after the removal so the list view stops drawing the deleted row.
        this.parent.activity.moodAdapter
                .notifyDataSetChanged();
        this.dialog.dismiss();
        Intent i = new Intent();
        i.setAction("dialog_exit");
        this.parent.activity.sendBroadcast(i);
    }
}
