/*
 * Mirrors a skin download's state into the SkinItem at the listener's position and redraws the
 * list after each change. progress goes to 0 in a(), follows the loaded share in a(long, long),
 * and returns to -1 in both the File and the Throwable overloads, so a new download can start
 * again. The File overload also starts the system installer on the saved file.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.io.File;

final class SkinDownloadCallback extends net.tsz.afinal.d.a_2
{
    final SkinDownloadListener listener;

    SkinDownloadCallback(SkinDownloadListener skindownloadlistener)
    {
        super();
        listener = skindownloadlistener;
    }

    @Override
    public final void a()
    {
        super.a();
        Toast.makeText(listener.adapter.activity.getApplicationContext(), R.string.skin_downloading, Toast.LENGTH_LONG).show();
        ((SkinItem)listener.adapter.activity.skins.get(listener.position)).progress = 0;
        listener.adapter.activity.skinAdapter.notifyDataSetChanged();
    }

    @Override
    public final void a(long total, long loaded)
    {
        super.a(total, loaded);
        ((SkinItem)listener.adapter.activity.skins.get(listener.position)).progress = (int)((100L * loaded) / total);
        listener.adapter.activity.skinAdapter.notifyDataSetChanged();
    }

    @Override
    public final void a(Object obj)
    {
        super.a((File)obj);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // ACTION_VIEW with the APK MIME type makes the system offer to install the downloaded
        // package.
        intent.setDataAndType(Uri.fromFile((File)obj), "application/vnd.android.package-archive");
        listener.adapter.activity.startActivity(intent);
        ((SkinItem)listener.adapter.activity.skins.get(listener.position)).progress = -1;
        listener.adapter.activity.skinAdapter.notifyDataSetChanged();
    }

    @Override
    public final void a(Throwable throwable, int i, String s)
    {
        super.a(throwable, i, s);
        ((SkinItem)listener.adapter.activity.skins.get(listener.position)).progress = -1;
        Toast.makeText(listener.adapter.activity.getApplicationContext(), R.string.skin_download_error, Toast.LENGTH_LONG).show();
        listener.adapter.activity.skinAdapter.notifyDataSetChanged();
    }
}
