/*
 * Opens the flower shop from the storage screen: it marks the shop as visited, then starts
 * ShopActivity with a slide-in animation.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;

final class FlowerCountClickListener
    implements android.view.View.OnClickListener
{
    final StorageActivity activity;

    FlowerCountClickListener(StorageActivity storageactivity)
    {
        super();
        activity = storageactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // StorageAdapter hides the fresh badge on its shop cell while isPrefShopNew is true, so
        // this mark must come before the shop opens.
        AppConfig.getInstance().markPrefShopNew();
        activity.startActivity(new Intent(activity.context, ShopActivity.class));
        // overridePendingTransition must follow startActivity so that it applies to this
        // transition.
        activity.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_null);
    }
}
