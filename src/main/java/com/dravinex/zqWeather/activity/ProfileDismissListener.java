/*
 * Button handler that saves the user profile and then closes the dialog it was built with.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.EmptyDialog;

final class ProfileDismissListener
    implements android.view.View.OnClickListener
{
    final UserProfileActivity activity;
    final EmptyDialog dialog;

    ProfileDismissListener(UserProfileActivity userprofileactivity, EmptyDialog emptydialog)
    {
        super();
        activity = userprofileactivity;
        dialog = emptydialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Both steps run on every click, save first and dismiss second, with no check on the
        // result of the save.
        activity.saveProfile();
        dialog.dismiss();
    }
}
