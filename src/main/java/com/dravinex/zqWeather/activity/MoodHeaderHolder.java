package com.dravinex.zqWeather.activity;

import android.widget.TextView;

/**
 * Stored in the header row's tag, so findViewById runs only once per inflated header.
 */
final class MoodHeaderHolder
{
  final MoodListAdapter adapter;
  TextView monthText;

  MoodHeaderHolder(MoodListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
