/*
 * List adapter over AppPushActivity.apps that shows each app's name and description plus one of
 * three controls: download, downloading, or open. The control depends on whether the package is
 * installed and, if it is not, on the download progress looked up from the id stored in the
 * activity's preferences. getView writes that progress back into the app's index field. getCount
 * and getView read the activity's list on every call, so the adapter keeps no copy of it.
 */
package com.dravinex.zqWeather.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.f_2;
import com.cdhnuhvtb.btnbWeatherq.R;

final class AppPushAdapter extends BaseAdapter {

    final AppPushActivity activity;

    AppPushAdapter(AppPushActivity apppushactivity) {
        activity = apppushactivity;
    }

    @Override
    public final int getCount() {
        return activity.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        AppPushViewHolder viewHolder;
        // Rows are recycled: a row is inflated and its views cached in a holder set as its tag
        // only when no view is passed in; otherwise the cached holder is reused.
        if (view == null) {
            viewHolder = new AppPushViewHolder(this);
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.activity_app_push_item, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.describe = (TextView) view.findViewById(R.id.describe);
            viewHolder.download = (TextView) view.findViewById(R.id.download);
            viewHolder.downloading = (TextView) view.findViewById(R.id.downloading);
            viewHolder.open = (TextView) view.findViewById(R.id.open);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AppPushViewHolder) view.getTag();
        }
        f_2.a().a(activity.apps.get(position).icon, viewHolder.icon);
        viewHolder.name.setText(activity.apps.get(position).name);
        viewHolder.describe.setText(activity.apps.get(position).describe);
        // Tags are set on every bind, because a recycled row may still carry the values of an
        // earlier position.
        viewHolder.download.setTag(Integer.valueOf(position));
        viewHolder.open.setTag(activity.apps.get(position).packageName);
        // For an app that is not installed, the stored download id (0 if none is saved) is turned
        // into progress. A progress below 0 or at 100 and above, such as -1 or 100, shows the
        // download button; a value from 0 to 99 shows the downloading label.
        if (activity.getInstalledPackageInfo(activity.apps.get(position).packageName) == null) {
            activity.apps.get(position).index = activity.getDownloadProgress(activity.prefs.getLong(activity.apps.get(position).id, 0L));
            Log.i("AppPushDebug", "progress = " + activity.apps.get(position).index);
            if (activity.apps.get(position).index < 0 || activity.apps.get(position).index >= 100) {
                viewHolder.download.setVisibility(View.VISIBLE);
                viewHolder.downloading.setVisibility(View.GONE);
            } else {
                viewHolder.download.setVisibility(View.GONE);
                viewHolder.downloading.setVisibility(View.VISIBLE);
            }
            viewHolder.open.setVisibility(View.GONE);
        } else {
            // An installed package shows only the open control.
            viewHolder.download.setVisibility(View.GONE);
            viewHolder.downloading.setVisibility(View.GONE);
            viewHolder.open.setVisibility(View.VISIBLE);
        }
        // New listeners are attached on each bind, replacing those left on a recycled row.
        viewHolder.open.setOnClickListener(new LaunchAppClickListener(this));
        viewHolder.download.setOnClickListener(new AppPushDownloadListener2(this));
        return view;
    }
}
