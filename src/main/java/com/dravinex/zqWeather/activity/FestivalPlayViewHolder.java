/*
 * Caches a festival row's title and date views inside the row's tag.
 */
package com.dravinex.zqWeather.activity;

import android.widget.TextView;

final class FestivalPlayViewHolder {

  TextView title;

  TextView date;

}
