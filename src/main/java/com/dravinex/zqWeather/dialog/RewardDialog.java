/*
 * Shows a level-up message or a full-level message depending on the dialog state, and closes on a
 * tap.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.growUp.GrowthManager;

public final class RewardDialog extends BaseDialog {
	
	/**
	 * These hold the same values, 0 and 1, as the two states that updateViews switches on.
	 */
	private final int defaultMode = 0;
	private final int fullMode = 1;

	private TextView rewardContent;

	public RewardDialog(Context context) {
		super(context);
		setContentLayout(R.layout.dialog_reward);
	}

	@Override
	public void initViews() {
		rewardContent = (TextView) contentView.findViewById(R.id.reward_content);
		
		contentView.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void updateViews() {
		switch (getState()) {
		case 0:
			int iLevel = GrowthManager.getInstance().getLevel();
			// Odd levels above 12, such as 13, use one formatted string. Level 14, and any level
			// up to 12, takes the coloured path below.
			if(iLevel > 12 && iLevel % 2 != 0){
				rewardContent.setText(context.getString(R.string.levelup_title_hint,iLevel));
				return;
			}
			
			String[] levelTitle = context.getResources().getStringArray(R.array.level_title);
			String[] levelupHnit = context.getResources().getStringArray(R.array.levelup_title_hint);
			int iStart0,iEnd0,iEnd1;
			// The text is hint[0] + level + hint[1] + title + hint[2], with the title in yellow
			// and the rest in white. With hint parts "A", "B", "C", level 3 and title "XY", str is
			// "A3B", so iStart0 = 3 and iEnd0 = 5; strFin is "A3BXYC", so iEnd1 = 6. level_title
			// needs an entry at the level's index, and the hint array needs at least three
			// entries.
			String str = levelupHnit[0] + iLevel + levelupHnit[1];
			iStart0 = str.length();
			iEnd0 = iStart0 + levelTitle[iLevel].length();
			String strFin = str + levelTitle[iLevel] + levelupHnit[2];
			iEnd1 = strFin.length();
		    int colorWhite = context.getResources().getColor(R.color.font_white);
		    int cololYellow = context.getResources().getColor(R.color.sub_yellow);
		    SpannableString styledText = new SpannableString(strFin);
		    styledText.setSpan(new ForegroundColorSpan(colorWhite), 0, iStart0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		    styledText.setSpan(new ForegroundColorSpan(cololYellow),iStart0, iEnd0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		    styledText.setSpan(new ForegroundColorSpan(colorWhite), iEnd0, iEnd1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			rewardContent.setText(styledText);
			break;
		// State 1 shows the fixed full-level text, and any other state leaves the text unchanged.
		case 1:			
			String content = context.getResources().getString(R.string.full_level);
			rewardContent.setText(content);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		dismiss();
	}
}
