/*
 * Uninstalls a skin plug-in by asking the system to delete its package, unless it is the skin
 * currently in use.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;

final class SkinDeleteListener
    implements android.view.View.OnClickListener
{
    final SkinAdapter adapter;
    final int position;

    SkinDeleteListener(SkinAdapter skinadapter, int i)
    {
        super();
        adapter = skinadapter;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        // The skin in use is matched by list position against AppConfig, and deleting it is
        // refused with a toast.
        if(position == AppConfig.getInstance().getPosition())
        {
            Toast.makeText(adapter.activity.getApplicationContext(), R.string.skin_delete_error, Toast.LENGTH_LONG).show();
        } else
        {
            Uri uri = Uri.parse("package:" + ((SkinItem) adapter.activity.skins.get(position)).packageName);
            // ACTION_DELETE with a package: URI opens the system uninstall screen; the removal
            // itself happens outside this app.
            Intent intent = new Intent("android.intent.action.DELETE", uri);
            adapter.activity.startActivity(intent);
            adapter.activity.skinAdapter.notifyDataSetChanged();
        }
    }
}
