/*
 * On click, opens a ShareDialog2 for the festival model given at construction, wired to the
 * activity's two share helpers.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;

final class FestivalShareListener implements android.view.View.OnClickListener {
    final SettingsFestivalActivity activity;
    final FestivalModel model;
    final int position;

    FestivalShareListener(SettingsFestivalActivity tmp, FestivalModel tmp1, int tp2) {
        this.activity = tmp;
        this.model = tmp1;
        this.position = tp2;
    }

    @Override
    public final void onClick(View v) {
        ShareDialog2 shareDialog = new ShareDialog2(this.activity, this.activity.tencentShareHelper, this.activity.sinaShareHelper, this.model);
        // Touching outside the dialog cancels it, so the user can leave without picking a share
        // target.
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
}
