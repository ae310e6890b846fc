/*
 * Writes a combo count and an answer into the views with those ids that the dialog currently
 * holds. A view that isn't found is skipped instead of failing.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class GuessDialog extends BaseDialog {
	
	private int combo = 0;	
	private String answer = "";

	public GuessDialog(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
	}
	
	public void setCombo(int combo) {
		this.combo = combo;
	}
	
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@Override
	public void updateViews() {
		
		TextView tvCombo = (TextView) findViewById(R.id.dialog_guess_combo);
		if(tvCombo != null) {
			// Concatenation turns the int into its decimal text, e.g. 7 becomes "7".
			tvCombo.setText(combo + "");
		}
		
		TextView tvAnswer = (TextView) findViewById(R.id.dialog_guess_answer);
		if(tvAnswer != null) {
			tvAnswer.setText(answer);
		}
	
	}
}
