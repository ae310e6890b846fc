/*
 * Holds the icon, name, status and description views of one row, so the row can be filled again
 * without searching its views each time.
 */
package com.dravinex.zqWeather.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AppPushViewHolder
{
    final AppPushAdapter adapter;
    ImageView icon;
    TextView name;
    TextView downloading;
    TextView open;
    TextView download;
    TextView describe;

    AppPushViewHolder(AppPushAdapter apppushadapter)
    {
        super();
        adapter = apppushadapter;
    }
}
