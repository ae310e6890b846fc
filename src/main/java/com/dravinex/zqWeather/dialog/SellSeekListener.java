/*
 * Keeps the sell button, the count and the total in step with the seek bar, and snaps the bar to
 * whole flowers when the drag ends.
 */
package com.dravinex.zqWeather.dialog;

import android.widget.SeekBar;

import com.cdhnuhvtb.btnbWeatherq.R;

final class SellSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SellFlowerDialog owner;
	final int price;
	int count;

	SellSeekListener(SellFlowerDialog owner, int price) {
		this.owner = owner;
		this.price = price;
		this.count = 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The button is enabled only for a nonzero progress.
		if (progress > 0) {
			owner.sellButton.setEnabled(true);
			owner.sellButton.setBackgroundResource(R.drawable.sell_flower_button);
		} else {
			owner.sellButton.setEnabled(false);
			owner.sellButton.setBackgroundResource(R.drawable.sell_flower_button_enabled);
		}
		
		// Rounds to the nearest whole flower: progress 250 gives 3, and 249 gives 2.
		count = Math.round(1.0f * progress / 100.0f);
		owner.sellCountView.setText(String.valueOf(count));
		
		if (owner.isExtraDay()) {
			owner.totalPriceView.setText(String.valueOf(count * price));
		} else {
			owner.totalPriceView.setText(String.valueOf(count * owner.flower.weight));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snapping to count * 100 makes the integer division in SellClickListener match the count
		// shown.
		owner.sellSeek.setProgress(count * 100);
	}
}
