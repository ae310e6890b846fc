/*
 * When the constellation choice dialog closes, copies its checked position into the owning
 * settings screen, shows the matching name and stores it as the logged-out preference. For a
 * logged-in user it also saves the profile and, only when the index actually changed, uploads it
 * on a new thread through ConstellationUploadTask. The cached constellation data is dropped on
 * every dismiss, whatever was chosen.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.dravinex.zqUtil.share.CacheManager;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.ChoiceDialog;

final class ConstellationPickListener implements DialogInterface.OnDismissListener {
    final SettingsConstellation owner;
    final ChoiceDialog dialog;

    ConstellationPickListener(final SettingsConstellation tmp, final ChoiceDialog dialog2) {
        this.owner = tmp;
        this.dialog = dialog2;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog1) {
        Log.v("SettingsConstellation",
                "select constellation index:" + this.dialog.getCheckedPosition());
        // isPref must be worked out before selectedIndex is overwritten; e.g. an old index of 3
        // and a checked position of 3 give false, so no upload starts.
        boolean isPref = false;
        if (this.owner.selectedIndex != this.dialog.getCheckedPosition()) {
            isPref = true;
        }
        this.owner.selectedIndex = this.dialog.getCheckedPosition();
        this.owner.constellationNameView
                .setText(this.owner.starNames.get(this.owner.selectedIndex));
        this.owner.preferences.setPrefConstellationUnlogin(this.owner.selectedIndex);
        if (this.owner.growUpInfo.login) {
            if (this.owner.growUpInfo.constellation != this.owner.selectedIndex) {
                this.owner.growUpInfo.constellation = this.owner.selectedIndex;
            }
            this.owner.growUpInfo.save();
            if (isPref) {
                new Thread(new ConstellationUploadTask(this)).start();
            }
        }
        // 清除缓存的星座信息
        final SharedPreferences sp = App.getContext().getSharedPreferences("constellation_info",
                Context.MODE_APPEND);
        final SharedPreferences.Editor editor = sp.edit();
        // A null value removes the key, the same as Editor.remove; commit writes synchronously
        // before the shared cache is cleared.
        editor.putString("constellation", null);
        editor.commit();
        CacheManager.getInstance().clear();
    }
}
