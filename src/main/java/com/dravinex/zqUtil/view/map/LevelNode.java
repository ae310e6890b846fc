/*
 * Image view for one level marker. setLevel stores the level and shows its numbered image, or the
 * locked image for any negative level, which Map passes as -1 for levels above the current one.
 */
package com.dravinex.zqUtil.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cdhnuhvtb.btnbWeatherq.R;

public class LevelNode extends ImageView {
    /**
     * 31 images for levels 0 to 30, the last being the medal; a level above 30 throws in setLevel.
     */
    private static int[] levelImages = {R.drawable.level_num_0, R.drawable.level_num_1, R.drawable.level_num_2, R.drawable.level_num_3, R.drawable.level_num_4, R.drawable.level_num_5, R.drawable.level_num_6, R.drawable.level_num_7, R.drawable.level_num_8, R.drawable.level_num_9, R.drawable.level_num_10, R.drawable.level_num_11, R.drawable.level_num_12, R.drawable.level_num_13, R.drawable.level_num_14, R.drawable.level_num_15, R.drawable.level_num_16, R.drawable.level_num_17, R.drawable.level_num_18, R.drawable.level_num_19, R.drawable.level_num_20, R.drawable.level_num_21, R.drawable.level_num_22, R.drawable.level_num_23, R.drawable.level_num_24, R.drawable.level_num_25, R.drawable.level_num_26, R.drawable.level_num_27, R.drawable.level_num_28, R.drawable.level_num_29, R.drawable.medal};
    private int level;

    public LevelNode(Context context) {
        this(context, (AttributeSet) null);
    }

    public LevelNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level2) {
        this.level = level2;
        // A negative level is still stored, and getLevel returns it.
        if (level2 < 0) {
            setImageResource(R.drawable.level_locked);
        } else {
            setImageResource(levelImages[level2]);
        }
        invalidate();
    }
}
