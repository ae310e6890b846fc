/*
 * Handles taps on an answer slot, whose tag holds the slot index. Slots filled by a hint cannot be
 * cleared. For any other filled slot, the text is cleared with an animation, the matching key in
 * selectGrid is shown again and the slot is marked empty. If that slot lies before nextSlotIndex,
 * the pointer moves back to it and any blinking is stopped with the colours reset.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class KeyboardClickListener implements View.OnClickListener {
    final GuessActivity activity;

    public KeyboardClickListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // The first hintNum entries of hintOrder are the hint-filled slots, and a tap on one of
        // them does nothing.
        for (int i = 0; i < activity.hintNum; ++i) {
            if (activity.hintOrder.get(i) == index) {
                return;
            }
        }
        OptionViewHolder hints = activity.answerSlots.get(index);
        // An index of -1 marks an empty slot; otherwise it holds the tag of the keyboard key whose
        // letter fills the slot.
        if (hints != null && hints.index != -1) {
            hints.textView.setText("");
            hints.textView.startAnimation(activity.animations.get(2));
            activity.selectGrid.findViewWithTag(hints.index).setVisibility(View.VISIBLE);
            hints.index = -1;
            // For example, with slots 0 to 3 filled and nextSlotIndex at 4, clearing slot 1 moves
            // the pointer to 1, so the next letter fills that gap.
            if (index < activity.nextSlotIndex) {
                activity.nextSlotIndex = index;
                // This stops the blink run by GuessAnimationListener, and the loop restores green
                // for hint slots and white for the rest.
                activity.answerLayout.clearAnimation();
                for (int i = 0; i < activity.answerSlots.size(); ++i) {
                    int textColor;
                    if (activity.hintOrder != null && activity.hintOrder.subList(0, activity.hintNum).contains(i)) {
                        textColor = activity.getResources().getColor(R.color.main_dark_green);
                    } else {
                        textColor = activity.getResources().getColor(R.color.font_white);
                    }
                    activity.answerSlots.get(i).textView.setTextColor(textColor);
                }
            }
        }
    }
}
