package com.dravinex.zqUtil.view.wheel;

/** The whole numbers from min to max, both included, as wheel items. */
public class NumericWheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public final int getItemsCount() {
        // Both ends are included: min 1 and max 12 give 12 items.
        return max - min + 1;
    }

    public final String getItem(int index) {
        return String.valueOf(min + index);
    }

    public final int getMaximum() {
        return max;
    }
}
