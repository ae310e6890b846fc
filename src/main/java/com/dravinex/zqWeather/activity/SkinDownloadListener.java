/*
 * Starts a skin download when its button is tapped, writing the package to a path built from the
 * host and skin package names.
 */
package com.dravinex.zqWeather.activity;

import android.content.pm.PackageInfo;
import android.view.View;

final class SkinDownloadListener
    implements android.view.View.OnClickListener
{
    final SkinAdapter adapter;
    final PackageInfo info;
    final int position;

    SkinDownloadListener(SkinAdapter skinadapter, PackageInfo packageinfo, int i)
    {
        super();
        adapter = skinadapter;
        info = packageinfo;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        // A download starts only when the skin is not installed and its progress is -1, so taps
        // during a running download are ignored.
        if(info == null && ((SkinItem)adapter.activity.skins.get(position)).progress == -1)
        {
            // The download URL and the filled path go to a new a_2, along with a
            // SkinDownloadCallback bound to this listener's position.
            String url = ((SkinItem)adapter.activity.skins.get(position)).downloadUrl;
            // Fill the host package and the skin package into the target path template
            String targetPath = SkinPlugActivity.SKIN_APK_PATH.replace("#Package#", adapter.activity.getPackageName()).replace("#File#", ((SkinItem)adapter.activity.skins.get(position)).packageName);
            (new net.tsz.afinal.a_2()).a(url, targetPath, new SkinDownloadCallback(this));
        }
    }
}
