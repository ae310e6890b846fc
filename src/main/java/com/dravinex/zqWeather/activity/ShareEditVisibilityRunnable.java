/*
 * Hides the share image when the activity's shareType is 3 and shows it for every other type. Each
 * run resets the visibility from the current shareType.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class ShareEditVisibilityRunnable implements Runnable {

  final ShareEditActivity activity;

  ShareEditVisibilityRunnable(ShareEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.shareType == 3) {
      activity.shareImage.setVisibility(View.GONE);
    } else {
      activity.shareImage.setVisibility(View.VISIBLE);
    }
  }

}
