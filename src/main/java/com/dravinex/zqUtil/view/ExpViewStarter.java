/*
 * Ends an ExpView's running phase: it resets the view if it is still running, then marks it
 * finished and highlighted and removes its own pending posts.
 */
package com.dravinex.zqUtil.view;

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
        this.expView.running = false;
        this.expView.finished = true;
        this.expView.highlighted = true;
        this.expView.removeCallbacks(this);
    }
}
