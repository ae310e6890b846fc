/*
 * Performs one animation step of an ExpView. While highlighted, alpha rises by 50 per tick until
 * it reaches 1000; after that it falls by 50 per tick and is floored at 0. The view is redrawn at
 * the end of every tick.
 */
package com.dravinex.zqUtil.view;

final class ExpViewTicker implements Runnable {
    final ExpView expView;

    ExpViewTicker(ExpView expView) {
        this.expView = expView;
    }

    @Override
    public final void run() {
        if (this.expView.highlighted) {
            this.expView.alpha = this.expView.alpha + 50;
            if (this.expView.alpha >= 1000) {
                this.expView.highlighted = false;
            }
        } else {
            this.expView.alpha = this.expView.alpha - 50;
        }
        this.expView.alpha = this.expView.alpha >= 0 ? this.expView.alpha : 0;
        // Until finished is set, the delayedStart runnable is rescheduled every 50 ms. Once
        // finished, the pending run is cancelled instead.
        if (this.expView.finished) {
            this.expView.handler.removeCallbacks(this.expView.delayedStart);
        } else {
            this.expView.handler.postDelayed(this.expView.delayedStart, 50);
        }
        this.expView.invalidate();
    }
}
