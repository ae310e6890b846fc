/*
 * Caches the four child views of a city row so getView can skip repeated findViewById calls.
 */
package com.dravinex.zqUtil.view;

import android.widget.ImageView;
import android.widget.TextView;

final class CityViewHolder {
    TextView cityText;
    ImageView locationIcon;
    FontText temperatureText;
    ImageView weatherIcon;

    private CityViewHolder() {
    }

    CityViewHolder(byte b) {
        this();
    }
}
