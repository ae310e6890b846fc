/*
 * Delayed task that DetailWindow.show schedules; running it only starts the exit animation on the
 * popup panel, which stays in its parent for the next show.
 */
package com.dravinex.zqUtil.view.map;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cdhnuhvtb.btnbWeatherq.R;

final class HideWindowTask implements Runnable {
    final DetailWindow window;

    HideWindowTask(DetailWindow detailWindow) {
        this.window = detailWindow;
    }

    @Override
    public final void run() {
        Animation animation = AnimationUtils.loadAnimation(this.window.context, R.anim.detail_window_exit);
        this.window.window.startAnimation(animation);
    }
}
