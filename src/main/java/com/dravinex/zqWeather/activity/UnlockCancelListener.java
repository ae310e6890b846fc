/*
 * Cancel button of the shop's unlock dialog: it only closes the dialog that ShopItemClickListener
 * stored on the activity, and spends nothing.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class UnlockCancelListener
    implements android.view.View.OnClickListener
{
    final ShopItemClickListener itemClickListener;

    UnlockCancelListener(ShopItemClickListener shopitemclicklistener)
    {
        super();
        itemClickListener = shopitemclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
        itemClickListener.activity.emptyDialog.dismiss();
    }
}
