/*
 * Lists skin plug-ins from the activity's skins list. Each row shows the preview, the name, a mark
 * on the skin chosen in AppConfig, and one of three buttons: download when the skin package is not
 * installed, use when it is installed and editMode is on, and delete when it is installed
 * otherwise. Row views are kept in a SkinLoader that is stored as the view tag and also assigned
 * to the activity's skinLoader field. Click listeners are rebuilt on each bind with the row
 * position, so reused rows act on their current item.
 */
package com.dravinex.zqWeather.activity;

import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.f_2;
import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;

final class SkinAdapter extends BaseAdapter
{
    final SkinPlugActivity activity;

    SkinAdapter(SkinPlugActivity plugactivity)
    {
        super();
        activity = plugactivity;
    }

    @Override
    public final int getCount()
    {
        return activity.skins.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return activity.skins.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            // New rows get a fresh SkinLoader and reused rows take theirs back from the tag, so
            // the activity field always points at the row being bound.
            activity.skinLoader = new SkinLoader();
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.activity_settings_skin_item, null);
            activity.skinLoader.previewView = (ImageView)view.findViewById(R.id.preview);
            activity.skinLoader.markView = (ImageView)view.findViewById(R.id.mark);
            activity.skinLoader.nameView = (TextView)view.findViewById(R.id.name);
            activity.skinLoader.downloadView = (TextView)view.findViewById(R.id.download);
            activity.skinLoader.deleteView = (TextView)view.findViewById(R.id.delete);
            activity.skinLoader.useView = (TextView)view.findViewById(R.id.use);
            view.setTag(activity.skinLoader);
        } else
        {
            activity.skinLoader = (SkinLoader)view.getTag();
        }
        // Position -1 is what SkinUseListener writes when the host's own package is in use; in
        // that case the activity's separate mark is shown.
        if(AppConfig.getInstance().getPosition() == -1)
            activity.mark.setVisibility(View.VISIBLE);
        else
            activity.mark.setVisibility(View.GONE);
        if(AppConfig.getInstance().getPosition() == i)
            activity.skinLoader.markView.setVisibility(View.VISIBLE);
        else
            activity.skinLoader.markView.setVisibility(View.GONE);
        f_2.a().a(((SkinItem)activity.skins.get(i)).previewUrl, activity.skinLoader.previewView);
        activity.skinLoader.nameView.setText(((SkinItem)activity.skins.get(i)).name);
        // A null result means the package is not installed, and that null is also what lets
        // SkinDownloadListener start a download.
        PackageInfo packageinfo = activity.getSkinPackageInfo(((SkinItem)activity.skins.get(i)).packageName);
        if(packageinfo == null)
        {
            activity.skinLoader.downloadView.setVisibility(View.VISIBLE);
            activity.skinLoader.deleteView.setVisibility(View.GONE);
            activity.skinLoader.useView.setVisibility(View.GONE);
        } else
        if(activity.editMode)
        {
            activity.skinLoader.downloadView.setVisibility(View.GONE);
            activity.skinLoader.deleteView.setVisibility(View.GONE);
            activity.skinLoader.useView.setVisibility(View.VISIBLE);
        } else
        {
            activity.skinLoader.downloadView.setVisibility(View.GONE);
            activity.skinLoader.deleteView.setVisibility(View.VISIBLE);
            activity.skinLoader.useView.setVisibility(View.GONE);
        }
        // Progress -1 means idle and shows the download label; a running download shows a percent,
        // for example 37 gives "37%".
        if(((SkinItem)activity.skins.get(i)).progress < 0)
            activity.skinLoader.downloadView.setText(activity.getString(R.string.skin_download));
        else
            activity.skinLoader.downloadView.setText(((SkinItem) activity.skins.get(i)).progress + "%");
        activity.skinLoader.deleteView.setOnClickListener(new SkinDeleteListener(this, i));
        activity.skinLoader.useView.setOnClickListener(new SkinUseListener(this, i));
        activity.skinLoader.downloadView.setOnClickListener(new SkinDownloadListener(this, packageinfo, i));
        return view;
    }
}
