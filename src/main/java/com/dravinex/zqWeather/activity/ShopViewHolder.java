/*
 * Caches the views of one shop cell (type, lock and token icons, cost, tip and name) so that
 * ShopAdapter can fill them for each position.
 */
package com.dravinex.zqWeather.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ShopViewHolder
{
    final ShopActivity activity;
    ImageView tokenIcon;
    ImageView typeIcon;
    ImageView unlockIcon;
    TextView unlockNumberView;
    TextView tipView;
    TextView nameView;

    ShopViewHolder(ShopActivity shopactivity)
    {
        super();
        activity = shopactivity;
    }
}
