/*
 * Handles taps in the shop grid. For a locked species it opens an unlock dialog that states the
 * cost and the name, and wires its buttons to UnlockConfirmListener and UnlockCancelListener. Taps
 * on unlocked species do nothing.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.EmptyDialog;
import com.dravinex.zqWeather.growUp.FlowerSpecies;

final class ShopItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ShopActivity activity;

    ShopItemClickListener(ShopActivity shopactivity)
    {
        super();
        activity = shopactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        FlowerSpecies flowerspecies = (FlowerSpecies)activity.flowerManager.getFlowers().get(i);
        if(!flowerspecies.unlocked && activity.flowerManager.getToken() >= 0)
        {
            // The dialog is kept on the activity so that both button listeners can dismiss it
            // later.
            activity.emptyDialog = new EmptyDialog(activity);
            activity.emptyDialog.setContentLayout(R.layout.dialog_flower_unlock);
            activity.emptyDialog.show();
            ((TextView)activity.emptyDialog.findViewById(R.id.dialog_unlock_tip)).setText(String.format(activity.getResources().getString(R.string.flower_unlock_message), new Object[] {
                Integer.valueOf(flowerspecies.scoreNeeded), flowerspecies.name
            }));
            // The tapped position rides on the sure button's tag, and UnlockConfirmListener reads
            // it back to find the species.
            activity.emptyDialog.findViewById(R.id.unlock_sure).setTag(Integer.valueOf(i));
            activity.emptyDialog.findViewById(R.id.unlock_sure).setOnClickListener(new UnlockConfirmListener(this));
            activity.emptyDialog.findViewById(R.id.unlock_cancel).setOnClickListener(new UnlockCancelListener(this));
        }
    }
}
