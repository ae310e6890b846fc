/*
 * Confirm button of the shop's unlock dialog. If the cached token count covers the species' cost
 * and the species is still locked, it spends the tokens, unlocks the species, redraws the grid and
 * the count, and checks achievements; otherwise it shows a failure toast. The dialog closes in
 * both cases.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.growUp.FlowerSpecies;

final class UnlockConfirmListener
    implements android.view.View.OnClickListener
{
    final ShopItemClickListener itemClickListener;

    UnlockConfirmListener(ShopItemClickListener shopitemclicklistener)
    {
        super();
        itemClickListener = shopitemclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
        // ShopItemClickListener put the position on this button's tag.
        int i = ((Integer)view.getTag()).intValue();
        FlowerSpecies flowerspecies = (FlowerSpecies)itemClickListener.activity.flowerManager.getFlowers().get(i);
        // For example, 120 tokens against a cost of 100 leaves 20 and unlocks; 80 against 100
        // fails.
        if(itemClickListener.activity.flowerToken - flowerspecies.scoreNeeded >= 0 && !flowerspecies.unlocked)
        {
            itemClickListener.activity.flowerManager.addToken(-flowerspecies.scoreNeeded);
            itemClickListener.activity.flowerManager.unlockFlower(i);
            itemClickListener.activity.adapter.notifyDataSetChanged();
            // ShopHandler redraws the token text on any message.
            itemClickListener.activity.handler.sendEmptyMessage(1);
            ShopActivity shopactivity = itemClickListener.activity;
            // The cached count is refreshed from flowerManager so that the next check sees the
            // spent tokens.
            shopactivity.flowerToken = shopactivity.flowerManager.getToken();
            Toast.makeText(itemClickListener.activity, itemClickListener.activity.getString(R.string.flower_unlock_success), Toast.LENGTH_LONG).show();
            AchievementManager achievementmanager = AchievementManager.getInstance();
            achievementmanager.checkFlowerCount();
            achievementmanager.checkUnlockCount();
            achievementmanager.saveAchievements();
        } else
        {
            Toast.makeText(itemClickListener.activity, itemClickListener.activity.getString(R.string.flower_unlock_fail), Toast.LENGTH_LONG).show();
        }
        itemClickListener.activity.emptyDialog.dismiss();
    }
}
