/*
 * A dialog for selling one flower species; setFlower must be called before updateViews.
 * updateViews reads the flower to fill the labels and mark extra-price days. It also attaches a
 * seek listener and a sell listener that share this dialog's fields. Extra days come from
 * comparing the flower's neighbours with today's weekday, and on those days sales use the 1.2x
 * price. The seek bar runs 100 steps per flower, and the listeners snap it or divide it back to
 * whole counts.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.growUp.FlowerSpecies;
import com.dravinex.zqWeather.growUp.GrowthManager;

import java.util.Calendar;

public final class SellFlowerDialog extends BaseDialog {

	private ImageView typeIcon;
	private TextView nameView;
	private TextView numberView;
	private TextView priceView;
	TextView sellCountView;
	TextView totalPriceView;
	private TextView extraPriceView;
	private TextView extraDayView;
	private TextView satExtraView;
	private ImageView extraIcon;
	private ImageView invalidIcon;
	SeekBar sellSeek;
	Button sellButton;

	/**
	 * Package-visible so the listeners can read it; it is set through setFlower.
	 */
	FlowerSpecies flower;
	/**
	 * Filled in updateViews and used by SellClickListener to change the stock and the tokens.
	 */
	GrowthManager growUp;

	public SellFlowerDialog(Context context) {
		super(context);
		setContentLayout(R.layout.dialog_sell_flower);
	}

	/**
	 * Maps Calendar's DAY_OF_WEEK (Sunday 1 to Saturday 7) to 0..6 and checks it against the
	 * flower's neighbours. A neighbour of 7 marks every day as extra. On a Wednesday today is 3,
	 * so neighbours {3} or {1, 7} give true and {1, 5} gives false.
	 */
	final boolean isExtraDay() {
		boolean isExtra = false;
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		for (int i = 0; i < flower.neighbours.length; i++) {
			if (today == flower.neighbours[i]) {
				isExtra = true;
				break;
			} else if (flower.neighbours[i] == 7) {
				isExtra = true;
				break;
			}
		}
		return isExtra;
	}

	@Override
	protected void initViews() {
		typeIcon = (ImageView) contentView.findViewById(R.id.flower_type);
		invalidIcon = (ImageView) contentView.findViewById(R.id.price_invalid);
		extraIcon = (ImageView) contentView.findViewById(R.id.flower_extra_image);
		numberView = (TextView) contentView.findViewById(R.id.flower_number);
		nameView = (TextView) contentView.findViewById(R.id.flower_name);
		priceView = (TextView) contentView.findViewById(R.id.flower_price);
		extraPriceView = (TextView) contentView.findViewById(R.id.flower_extra_price);
		sellCountView = (TextView) contentView.findViewById(R.id.flower_sell_number);
		totalPriceView = (TextView) contentView.findViewById(R.id.flower_total_price);
		extraDayView = (TextView) contentView.findViewById(R.id.extra_day);
		satExtraView = (TextView) contentView.findViewById(R.id.flower_sat_extra);
		sellSeek = (SeekBar) contentView.findViewById(R.id.flower_sell_seek);
		sellButton = (Button) contentView.findViewById(R.id.sell_flower_button);
	}

	public void setFlower(FlowerSpecies flower) {
		this.flower = flower;
	}

	@Override
	protected void updateViews() {
		// Fetched here, so the sell listener can use it once updateViews has run.
		growUp = GrowthManager.getInstance();

		// Truncated to an int: weight 10 gives 12, and weight 7 gives 8 from 8.4.
		int extraPrice = (int) (flower.weight * 1.2f);

		// 显示特殊日期价格，以及特殊日期
		if (isExtraDay()) {
			extraPriceView.setVisibility(View.VISIBLE);
			extraIcon.setImageResource(R.drawable.storage_extra);
			extraDayView.setTextColor(context.getResources().getColor(R.color.font_deep_yellow));
			satExtraView.setTextColor(context.getResources().getColor(R.color.font_deep_yellow));
			priceView.setTextColor(context.getResources().getColor(R.color.font_grey));
			totalPriceView.setTextColor(context.getResources().getColor(R.color.font_yellow2));
		} else {
			extraPriceView.setVisibility(View.GONE);
			invalidIcon.setVisibility(View.GONE);
			extraIcon.setBackgroundResource(R.drawable.storage_no_extra);
		}

		String week = context.getResources().getString(R.string.weeks);
		String[] days = context.getResources().getStringArray(R.array.day);
		// Appends each neighbour's day name after the weeks prefix. When the first neighbour is 7,
		// every pass replaces the whole text with days[7], so the day array needs eight entries.
		for (int i = 0; i < flower.neighbours.length; i++) {
			week += days[flower.neighbours[i]];
			if (flower.neighbours[0] == 7)
				week = days[7];
		}
		// Three characters use 14dip and four or more use 12dip, while shorter text keeps the
		// layout size.
		if (week.length() == 3)
			extraDayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		else if (week.length() >= 4)
			extraDayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		extraDayView.setText(week);

		typeIcon.setImageResource(FlowerSpecies.sampleImages[flower.index]);
		nameView.setText(flower.name);
		numberView.setText(String.valueOf(flower.score));
		priceView.setText(String.valueOf(flower.weight));
		extraPriceView.setText(String.valueOf(extraPrice));

		// 100 steps per flower owned, e.g. a score of 4 gives a max of 400.
		sellSeek.setMax(flower.score * 100);
		// Both listeners get the extra price. At event time they choose between it and the base
		// weight through isExtraDay.
		sellSeek.setOnSeekBarChangeListener(new SellSeekListener(this, extraPrice));
		sellButton.setOnClickListener(new SellClickListener(this, extraPrice));
	}
}
