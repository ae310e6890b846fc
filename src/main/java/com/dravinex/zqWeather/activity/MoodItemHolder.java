package com.dravinex.zqWeather.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stored in the row's tag. Its fields are set once, when the row is inflated.
 */
final class MoodItemHolder
{
  final MoodListAdapter adapter;
  ImageView markImage;
  RelativeLayout moodLayout;
  ImageView moodImage;
  TextView dayText;

  MoodItemHolder(MoodListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
