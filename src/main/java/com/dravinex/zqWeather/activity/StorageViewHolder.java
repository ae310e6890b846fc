/*
 * Caches the background, badge, score and type views of one storage cell so that StorageAdapter
 * can rebind it without lookups.
 */
package com.dravinex.zqWeather.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class StorageViewHolder
{
    final StorageActivity activity;
    ImageView bgView;
    ImageView freshView;
    TextView numberView;
    ImageView typeView;

    StorageViewHolder(StorageActivity storageactivity)
    {
        super();
        activity = storageactivity;
    }
}
