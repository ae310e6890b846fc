/*
 * Handles taps in the storage grid. Cell 0 opens the shop, marking it visited first as
 * FlowerCountClickListener does; any other cell opens a cancelable sell dialog for the flower at
 * the position minus one. A sale triggers SellActionListener, which reloads the items and redraws
 * the screen.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.SellFlowerDialog;
import com.dravinex.zqWeather.growUp.FlowerSpecies;

final class StorageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final StorageActivity activity;

    StorageItemClickListener(StorageActivity storageactivity)
    {
        super();
        activity = storageactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(i == 0)
        {
            AppConfig.getInstance().markPrefShopNew();
            activity.startActivity(new Intent(activity.context, ShopActivity.class));
            activity.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_null);
        } else
        {
            SellFlowerDialog sellflowerdialog = new SellFlowerDialog(activity.context);
            sellflowerdialog.setCancelable(true);
            // The minus one skips the shop cell, matching the offset in StorageAdapter.
            sellflowerdialog.setFlower((FlowerSpecies)activity.items.get(i - 1));
            sellflowerdialog.setListener(new SellActionListener(this));
            sellflowerdialog.show();
        }
    }
}
