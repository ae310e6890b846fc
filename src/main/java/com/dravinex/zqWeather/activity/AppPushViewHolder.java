package com.dravinex.zqWeather.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AppPushViewHolder
{
    final AppPushAdapter adapter;
    ImageView icon;
    TextView name;
    TextView statusView;
    TextView title;
    TextView downloadButton;
    TextView describe;

    AppPushViewHolder(AppPushAdapter apppushadapter)
    {
        super();
        adapter = apppushadapter;
    }
}
