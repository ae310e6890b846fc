/*
 * Drives the blinking of the answer slots during the activity's animation. Each repeat toggles
 * pendingFlag and recolours every slot: red while the flag is set, otherwise green for slots
 * already filled by hints and white for the rest. When the animation ends, hideHintTask is posted
 * on a fresh Handler after removing any copy queued on the previous one.
 */
package com.dravinex.zqWeather.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.cdhnuhvtb.btnbWeatherq.R;

final class GuessAnimationListener implements Animation.AnimationListener {
    final GuessActivity activity;

    GuessAnimationListener(GuessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation a) {
        // Flipping the flag on every repeat makes the slots alternate between red and their normal
        // colours, one change per cycle.
        activity.pendingFlag = !activity.pendingFlag;
        for (int i = 0; i < activity.answerSlots.size(); ++i) {
            int textColor;
            if (activity.pendingFlag) {
                textColor = activity.getResources().getColor(R.color.sub_red);
            } else if (activity.hintOrder != null && activity.hintOrder.subList(0, activity.hintNum).contains(i)) {
                textColor = activity.getResources().getColor(R.color.main_dark_green);
            } else {
                textColor = activity.getResources().getColor(R.color.font_white);
            }
            activity.answerSlots.get(i).textView.setTextColor(textColor);
        }
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if (activity.handler != null) {
            // Dropping the callback from the old handler keeps hideHintTask from running twice.
            activity.handler.removeCallbacks(activity.hideHintTask);
            activity.handler = null;
        }
        activity.handler = new Handler();
        activity.handler.post(activity.hideHintTask);
    }

    @Override
    public void onAnimationStart(Animation a) {
        // Resetting the flag here means the first repeat always turns the slots red.
        activity.pendingFlag = false;
    }
}
