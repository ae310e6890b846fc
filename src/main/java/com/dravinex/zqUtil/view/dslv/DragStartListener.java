package com.dravinex.zqUtil.view.dslv;

/** Told when a long press lifts an item to drag it. */
public interface DragStartListener {
    /**
     * Called after the row is hidden and its snapshot taken, before the redraw.
     */
    void onDragStart();
}
