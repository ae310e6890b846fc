/*
 * Cycles a label through a list of texts, moving one entry ahead on each repeat of its animation.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

import java.util.ArrayList;

final class TextCyclingAnimationListener extends AnimationListenerAdapter {
    final MainActivity activity;
    final TextView label;
    final ArrayList<String> texts;

    TextCyclingAnimationListener(MainActivity activity, TextView label,
            ArrayList<String> texts) {
        this.activity = activity;
        this.label = label;
        this.texts = texts;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
        // the label's tag holds the index of the text shown
        int next = (((Integer) label.getTag()) + 1) % texts.size();
        // Example: three texts with tag 2 give (2 + 1) % 3 = 0, wrapping back to the first text.
        // The tag must hold an Integer before the first repeat.
        label.setText(texts.get(next));
        label.setTag(next);
    }
}
