/*
 * Runnable started on a background thread by ConstellationPickListener; it sends the chosen
 * constellation index for the logged-in account to the user-info endpoint and discards the
 * returned code.
 */
package com.dravinex.zqWeather.activity;

import android.net.Uri;
import android.util.Log;

import com.dravinex.zqWeather.growUp.UserDataSync;

final class ConstellationUploadTask implements Runnable {
    final ConstellationPickListener parent;

    ConstellationUploadTask(
            final ConstellationPickListener tmp) {
        this.parent = tmp;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void run() {
        // The query appended to UserDataSync.userInfoUrl reads like
        // "mark=<platform>&usid=<account>&xingzuo=4"; only the account is URI-encoded, and
        // selectedIndex is read when the thread runs, not when it was started.
        final StringBuilder stringBuilder = new StringBuilder(
                UserDataSync.userInfoUrl);
        stringBuilder.append("mark="
                + this.parent.owner.growUpInfo.platform);
        stringBuilder
                .append("&usid=" + Uri.encode(this.parent.owner.growUpInfo.account));
        stringBuilder
                .append("&xingzuo="
                        + this.parent.owner.selectedIndex);
        Log.v("SettingsConstellation",
                "upload constellation:"
                        + stringBuilder.toString());
        UserDataSync.fetchResultCode(
                stringBuilder.toString());
    }
}
