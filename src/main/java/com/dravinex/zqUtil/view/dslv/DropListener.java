package com.dravinex.zqUtil.view.dslv;

/** Told that the dragged item moved from one data position to another. */
public interface DropListener {
    /**
     * Positions exclude header views. from equals to when the item is dropped in place.
     */
    void drop(int from, int to);
}
