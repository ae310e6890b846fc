package com.dravinex.zqUtil.view;

/**
 * Restarts the highlight animation, resetting first if one is already running.
 */
final class ExpViewStarter implements Runnable {
    final ExpView expView;

    ExpViewStarter(ExpView expView) {
        this.expView = expView;
    }

    @Override
    public final void run() {
        if (this.expView.running) {
            this.expView.reset();
        }
        ExpView.access$3000(this.expView);
        ExpView.access$3100(this.expView);
        this.expView.highlighted = true;
        this.expView.removeCallbacks(this);
    }
}
