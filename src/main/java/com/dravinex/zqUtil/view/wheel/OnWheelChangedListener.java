package com.dravinex.zqUtil.view.wheel;

/** Told the index a wheel settled on after its current item changed. */
public interface OnWheelChangedListener {
    /**
     * Called on every change, including one made in code through setCurrentItem.
     */
    void onChanged(int index);
}
