/*
 * Launches another installed app whose package name is stored as the clicked view's tag, using the
 * package manager's launch intent for that package.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

final class LaunchAppClickListener implements
        View.OnClickListener {
    final AppPushAdapter owner;

    LaunchAppClickListener(final AppPushAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        final PackageManager pm = this.owner.activity
                .getPackageManager();
        new Intent();
        // The cast means every view using this listener must carry a String tag.
        final Intent openApp = pm
                .getLaunchIntentForPackage((String) v
                        .getTag());
        this.owner.activity.startActivity(openApp);
    }
}
