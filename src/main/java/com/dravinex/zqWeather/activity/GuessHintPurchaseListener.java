/*
 * Buys one more hint for the current guess question at 50 tokens. When enough tokens are held, it
 * deducts them in both the activity and the growth manager, saves tokens, combo and the new hint
 * count, and rebuilds the answer slots and letter keyboard from the current question. It then
 * fills the first hintNum slots, in hint order, with their letters. Without enough tokens it only
 * shows the not-enough dialog.
 */
package com.dravinex.zqWeather.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.GuessDialog;

final class GuessHintPurchaseListener implements android.view.View.OnClickListener {
	final GuessActivity activity;
	final GuessDialog dialog;

	GuessHintPurchaseListener(GuessActivity guessactivity, GuessDialog guessdialog) {
		activity = guessactivity;
		dialog = guessdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// Exactly 50 is enough: 70 tokens leave 20, while 49 opens the not-enough dialog.
		if (activity.tokenNum >= 50) {
			activity.tokenNum = activity.tokenNum - 50;
			activity.growUpManager.addToken(-50);
			GuessActivity.saveTokenAndCombo(activity);
			activity.hintNum = 1 + activity.hintNum;
			((TextView) activity.findViewById(R.id.token_num)).setText(String.valueOf(activity.tokenNum));
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("guess_question_hint_num", activity.hintNum);
			editor.commit();
			// The board is rebuilt from scratch so that every bought hint can be reapplied to
			// empty slots; the next input slot is reset here and found again below.
			activity.nextSlotIndex = 0;
			if (activity.letters != null)
				activity.letters.clear();
			if (activity.answerSlots != null)
				activity.answerSlots.clear();
			if (activity.answerLayout != null)
				activity.answerLayout.removeAllViews();
			activity.splitIntoLetters(activity.question.url);
			activity.showPicture(activity.question.summary);
			activity.createAnswerSlots(activity.question.iconUrl.length());
			activity.selectGrid.setAdapter(new KeyboardAdapter(activity));
			activity.selectGrid.setOnItemClickListener(activity);
			// Entry i of hintOrder picks the slot and entry i of letterSlotIndexes picks the
			// letter. A filled slot stores that letter index, so it no longer counts as empty
			// (-1).
			for (int i = 0; i < activity.hintNum; i++) {
				OptionViewHolder optionviewholder = activity.answerSlots.get(activity.hintOrder.get(i).intValue());
				if (optionviewholder != null) {
					optionviewholder.textView.setText((CharSequence) activity.letters.get(activity.letterSlotIndexes.get(i).intValue()));
					optionviewholder.textView.setBackgroundResource(R.drawable.shape_guess_item_static);
					optionviewholder.text = activity.letters.get(activity.letterSlotIndexes.get(i).intValue());
					optionviewholder.index = activity.letterSlotIndexes.get(i).intValue();
				}
			}

			// The next input slot is the first one still holding index -1; if none is empty,
			// nextSlotIndex stays 0.
			for (int j = 0; j < activity.answerSlots.size(); j++)
				if (activity.answerSlots.get(j).index == -1) {
					activity.nextSlotIndex = j;
					break;
				}

			// Once hints cover every entry of hintOrder, all hinted slots are filled and the
			// right-answer dialog opens.
			if (activity.hintNum == activity.hintOrder.size())
				activity.showRightDialog();
		} else {
			GuessActivity.showNotEnoughDialog(activity);
		}
	}
}
