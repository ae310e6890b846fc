/*
 * Bridges particle redraw requests to the DropView that hosts them.
 */
package com.dravinex.zqWeather.animation;

import com.dravinex.zqWeather.animation.particle.DropElementListener;

final class DropRedrawListener implements DropElementListener {

    final DropView dropView;

    DropRedrawListener(DropView dropView) {
        this.dropView = dropView;
    }

    @Override
    public void redraw() {
        // invalidate schedules a redraw on the next frame rather than drawing immediately.
        dropView.invalidate();
    }

}
