/*
 * Sends the user to the profile screen when the growth manager's user info has its login flag set,
 * and to the binding screen otherwise.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class OpenProfileListener implements View.OnClickListener {
    final MainActivity activity;

    OpenProfileListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        if (activity.growUpManager.getUserInfo().login) {
            activity.startActivityAnimated(UserProfileActivity.class);
        } else {
            activity.startActivityAnimated(BindingActivity.class);
        }
    }
}
