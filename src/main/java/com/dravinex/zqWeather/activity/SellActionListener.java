/*
 * Refreshes the storage screen after a flower is sold: it reloads the item list, redraws the grid,
 * the token count and the map.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.dialog.ActionListener;

final class SellActionListener
    implements ActionListener
{
    final StorageItemClickListener listener;

    SellActionListener(StorageItemClickListener storageitemclicklistener)
    {
        super();
        listener = storageitemclicklistener;
    }

    @Override
    public final void onAction()
    {
        // The list is replaced before notifyDataSetChanged so that StorageAdapter reads the new
        // items when it rebinds.
        listener.activity.items = listener.activity.getItems();
        listener.activity.adapter.notifyDataSetChanged();
        listener.activity.flowerTokenNumber.setText(String.valueOf(listener.activity.flowerManager.getToken()));
        listener.activity.map.refresh();
    }
}
