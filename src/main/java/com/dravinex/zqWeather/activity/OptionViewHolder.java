/*
 * Holds one answer slot's TextView and text, plus an index where -1 means the slot is empty.
 */
package com.dravinex.zqWeather.activity;

import android.widget.TextView;

final class OptionViewHolder {
    int index;
    String text;
    TextView textView;
    final GuessActivity activity;

    OptionViewHolder(GuessActivity activity) {
        this.activity = activity;
    }
}
