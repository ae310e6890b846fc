/*
 * Finishes a drag in DragSortListView by optionally flinging the floating view off-screen, then
 * shrinking the source row, and the destination row when it differs, down to a measured offset
 * plus one pixel. TimedAnimator.start calls onStart, which copies srcPos and dstPos from the list
 * and tunes its removeVelocityX. Each frame then calls onUpdate with an eased fraction, and onStop
 * hands the list to finishCollapse. The list's floatLoc and removeVelocityX are read and written
 * here as shared state.
 */
package com.dravinex.zqUtil.view.dslv;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

final class CollapseAnimator extends TimedAnimator {
    private float slideX;
    private int srcPos;
    private float srcRange;
    private float secondChildRange;
    private int dstOffset = -1;
    final DragSortListView dragList;
    private int srcOffset = -1;
    private int dstPos;

    public CollapseAnimator(DragSortListView listView, int duration) {
        super(listView, duration);
        this.dragList = listView;
    }

    @Override
    public final void onStart() {
        // -1 marks both offsets as unmeasured, so the first onUpdate that finds each row measures
        // it again.
        this.srcOffset = -1;
        this.dstOffset = -1;
        this.srcPos = this.dragList.srcPos;
        this.dstPos = this.dragList.dstPos;
        this.dragList.dragState = 1;
        this.slideX = (float) this.dragList.floatLoc.x;
        if (this.dragList.useRemoveVelocity) {
            // Make sure the floating view leaves the screen fast enough
            float minVelocity = ((float) this.dragList.getWidth()) * 2.0f;
            if (this.dragList.removeVelocityX == 0.0f) {
                // With no fling velocity, the direction follows the side the view sits on; e.g.
                // width 500 and slideX -20 give -1000 px/s.
                this.dragList.removeVelocityX = (this.slideX < 0.0f ? -1.0f : 1.0f) * minVelocity;
            } else {
                // A slow fling is raised to four widths per second in its own direction; e.g.
                // width 500 turns 300 into 2000, while 2500 is kept.
                float doubledVelocity = minVelocity * 2.0f;
                if (this.dragList.removeVelocityX < 0.0f && this.dragList.removeVelocityX > -doubledVelocity) {
                    this.dragList.removeVelocityX = -doubledVelocity;
                } else if (this.dragList.removeVelocityX > 0.0f && this.dragList.removeVelocityX < doubledVelocity) {
                    this.dragList.removeVelocityX = doubledVelocity;
                }
            }
        } else {
            this.dragList.hideFloatView();
        }
    }

    @Override
    public final void onUpdate(float fraction, float smoothF) {
        float remaining = 1.0f - smoothF;
        int firstPos = this.dragList.getFirstVisiblePosition();
        View srcView = this.dragList.getChildAt(this.srcPos - firstPos);
        if (this.dragList.useRemoveVelocity) {
            // Seconds since the last frame, because startTime is reset on every sliding frame; a
            // zero step is skipped.
            float dt = ((float) (SystemClock.uptimeMillis() - this.startTime)) / 1000.0f;
            if (dt == 0.0f) {
                return;
            }
            float dx = this.dragList.removeVelocityX * dt;
            int width = this.dragList.getWidth();
            // The fling speeds up by one width per second each second; e.g. width 500 over 0.016 s
            // adds 8 px/s.
            this.dragList.removeVelocityX += (this.dragList.removeVelocityX > 0.0f ? 1.0f : -1.0f) * dt * ((float) width);
            this.slideX += dx;
            this.dragList.floatLoc.x = (int) this.slideX;
            // Keep sliding until the floating view is off-screen
            if (this.slideX < ((float) width) && this.slideX > ((float) (-width))) {
                // Resetting startTime also holds TimedAnimator's progress near zero, so the
                // collapse only begins once the view has left the screen.
                this.startTime = SystemClock.uptimeMillis();
                this.dragList.updateFloatView();
                return;
            }
        }
        if (srcView != null) {
            // Measured once; srcRange is the part of the row above its offset that shrinks away.
            if (this.srcOffset == -1) {
                this.srcOffset = DragSortListView.measureChildOffset(this.dragList, this.srcPos, srcView);
                this.srcRange = (float) (srcView.getHeight() - this.srcOffset);
            }
            // Never below one pixel; e.g. srcRange 80 and remaining 0.25 give 20, so the height
            // becomes srcOffset + 20.
            int srcHeight = Math.max((int) (this.srcRange * remaining), 1);
            ViewGroup.LayoutParams lp = srcView.getLayoutParams();
            lp.height = this.srcOffset + srcHeight;
            srcView.setLayoutParams(lp);
        }
        // Skipped when the drop lands on the source position, so that row is not resized twice.
        if (this.dstPos != this.srcPos) {
            View dstView = this.dragList.getChildAt(this.dstPos - firstPos);
            if (dstView != null) {
                if (this.dstOffset == -1) {
                    this.dstOffset = DragSortListView.measureChildOffset(this.dragList, this.dstPos, dstView);
                    this.secondChildRange = (float) (dstView.getHeight() - this.dstOffset);
                }
                int dstHeight = Math.max((int) (this.secondChildRange * remaining), 1);
                ViewGroup.LayoutParams lp2 = dstView.getLayoutParams();
                lp2.height = this.dstOffset + dstHeight;
                dstView.setLayoutParams(lp2);
            }
        }
    }

    @Override
    public final void onStop() {
        DragSortListView.finishCollapse(this.dragList);
    }
}
