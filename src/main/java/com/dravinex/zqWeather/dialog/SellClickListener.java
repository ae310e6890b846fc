/*
 * Carries out a sale when the sell button is tapped. It turns the seek bar into a count and prices
 * it, removes that count from the flower's stock and credits the tokens. It then records sale
 * achievements and closes the dialog.
 */
package com.dravinex.zqWeather.dialog;

import android.view.View;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.achievement.AchievementManager;

final class SellClickListener implements View.OnClickListener {
	final SellFlowerDialog owner;
	final int price;
	
	SellClickListener(SellFlowerDialog owner, int price) {
		this.owner = owner;
		this.price = price;
	}

	@Override
	public void onClick(View v) {
		
		AchievementManager achievements = AchievementManager.getInstance();
		// Integer division. Once SellSeekListener snaps progress to a multiple of 100, this equals
		// the count shown, e.g. 300 gives 3.
		int scoreSold = owner.sellSeek.getProgress() / 100;
		int token = 0;
		if(owner.isExtraDay()) {
			token = price * scoreSold;
			achievements.countExtraDaySale();
			achievements.checkExtraDaySaleAchievement();
		} else {
			token = owner.flower.weight * scoreSold;
		}
		// Index 18 is debited through addFlowerExp rather than through the per-species score.
		if (owner.flower.index == 18) {
			owner.growUp.addFlowerExp(-scoreSold);
		} else {
			owner.growUp.addFlowerScore(owner.flower.index, -scoreSold);
		}
		
		// A zero total shows no toast, but addToken still runs with it.
		if (token > 0) {
			String txt = String.format(owner.context.getResources().getString(R.string.flower_sell_success), token);
			Toasts.makeToast(owner.context, txt, Toast.LENGTH_LONG).show();
		}
		
		owner.growUp.addToken(token);
		owner.listener.onAction();
		achievements.addSaleIncome(token);
		achievements.checkSaleAchievement();
		owner.dismiss();
	}

}
