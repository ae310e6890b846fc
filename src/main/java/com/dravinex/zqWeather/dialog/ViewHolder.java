/*
 * Holds a list row's views, so a recycled row skips repeated view lookups.
 */
package com.dravinex.zqWeather.dialog;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView image;
	public TextView text;
	public RadioButton radio;
}
