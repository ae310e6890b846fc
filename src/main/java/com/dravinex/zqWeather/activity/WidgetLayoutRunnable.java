/*
 * Copies the measured widths of slipView and progressView into thumbWidth and trackWidth, logs
 * them, and reapplies the current alphaRate. getWidth returns 0 until layout, so it must run after
 * the views are laid out.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqUtil.log.LogUtil;

final class WidgetLayoutRunnable implements Runnable {

  final SettingsWidgetActivity activity;

  WidgetLayoutRunnable(SettingsWidgetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.thumbWidth = activity.slipView.getWidth();
    activity.trackWidth = activity.progressView.getWidth();
    LogUtil.info("SettingsWidgetActivity", "width=" + activity.thumbWidth
            + ", width=" + activity.trackWidth);
    activity.updateAlphaView(activity.alphaRate);
  }
}
