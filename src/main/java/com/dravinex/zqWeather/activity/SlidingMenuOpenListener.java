/*
 * Shows the behind-menu guide each time the sliding menu opens.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqUtil.view.slidingmenu.OnOpenListener;

final class SlidingMenuOpenListener implements OnOpenListener {
    final MainActivity activity;

    SlidingMenuOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpen() {
        activity.showBehindGuide();
    }
}
