/*
 * Frame loop for list animations. start records the start time, calls onStart and posts itself
 * with postOnAnimation. Each run maps elapsed time to an eased fraction, calls onUpdate and
 * reposts, until the time is up; it then calls onUpdate(1, 1) and onStop. cancel only stops
 * further frames and skips onStop.
 */
package com.dravinex.zqUtil.view.dslv;

import android.os.SystemClock;

class TimedAnimator implements Runnable {
    protected long startTime;
    private boolean cancelled;
    private float decelCoeff;
    private float accelCoeff;
    private float duration;
    private float linearOffset;
    private float linearSlope;
    private float accelFraction;
    final DragSortListView listView;

    public TimedAnimator(DragSortListView listView2, int duration2) {
        this.listView = listView2;
        this.accelFraction = 0.5f;
        this.duration = (float) duration2;
        // With accelFraction 0.5, both coefficients are 2, so the curve is 2t² up to 0.5 and 1 -
        // 2(t - 1)² after it, and the two halves meet at 0.5; e.g. t 0.25 gives 0.125 and t 0.75
        // gives 0.875.
        this.decelCoeff = 1.0f / (this.accelFraction * 2.0f * (1.0f - this.accelFraction));
        this.accelCoeff = this.decelCoeff;
        this.linearOffset = this.accelFraction / ((this.accelFraction - 1.0f) * 2.0f);
        this.linearSlope = 1.0f / (1.0f - this.accelFraction);
    }

    public void onStart() {
    }

    public void onUpdate(float f, float f2) {
    }

    public void onStop() {
    }

    public final void resetDuration() {
        this.duration = 200.0f;
    }

    public final void start() {
        this.startTime = SystemClock.uptimeMillis();
        this.cancelled = false;
        onStart();
        this.listView.postOnAnimation(this);
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            float smoothF;
            // E.g. duration 200 and 50 ms elapsed give 0.25; at 1 or more the last frame is forced
            // to exactly 1.
            float linearF = ((float) (SystemClock.uptimeMillis() - this.startTime)) / this.duration;
            if (linearF >= 1.0f) {
                onUpdate(1.0f, 1.0f);
                onStop();
                return;
            }
            // Ease in, then linear, then ease out
            if (linearF < this.accelFraction) {
                smoothF = this.accelCoeff * linearF * linearF;
            } else if (linearF < 1.0f - this.accelFraction) {
                smoothF = this.linearOffset + (this.linearSlope * linearF);
            } else {
                smoothF = 1.0f - (this.decelCoeff * (linearF - 1.0f) * (linearF - 1.0f));
            }
            onUpdate(linearF, smoothF);
            this.listView.postOnAnimation(this);
        }
    }
}
