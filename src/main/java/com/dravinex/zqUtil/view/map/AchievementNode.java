/*
 * Image view for one map achievement that keeps its index, progress and target, and picks its
 * image only inside setIndex. It shows the indexed icon when progress equals target and the locked
 * image otherwise. Progress and target therefore need to be set before setIndex, as Map does.
 */
package com.dravinex.zqUtil.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cdhnuhvtb.btnbWeatherq.R;

public class AchievementNode extends ImageView {
    /**
     * Icons for indexes 0 to 23; an index outside that range throws when setIndex runs.
     */
    private static int[] iconResIds = {R.drawable.achievement_0, R.drawable.achievement_1, R.drawable.achievement_2, R.drawable.achievement_3, R.drawable.achievement_4, R.drawable.achievement_5, R.drawable.achievement_6, R.drawable.achievement_7, R.drawable.achievement_8, R.drawable.achievement_9, R.drawable.achievement_10, R.drawable.achievement_11, R.drawable.achievement_12, R.drawable.achievement_13, R.drawable.achievement_14, R.drawable.achievement_15, R.drawable.achievement_16, R.drawable.achievement_17, R.drawable.achievement_18, R.drawable.achievement_19, R.drawable.achievement_20, R.drawable.achievement_21, R.drawable.achievement_22, R.drawable.achievement_23};
    private int index;
    private int target;
    private int progress;

    public AchievementNode(Context context) {
        this(context, (AttributeSet) null);
    }

    public AchievementNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index2) {
        this.index = index2;
        // Completion is exact equality, so progress 3 with target 5 shows the locked image.
        if (this.progress == this.target) {
            setImageResource(iconResIds[index2]);
        } else {
            setImageResource(R.drawable.achievement_locked);
        }
        invalidate();
    }

    public final int getTarget() {
        return this.target;
    }

    public final void setTarget(int target2) {
        this.target = target2;
    }

    public final int getProgress() {
        return this.progress;
    }

    /**
     * Does not redraw or re-pick the image; only setIndex does that.
     */
    public final void setProgress(int progress2) {
        this.progress = progress2;
    }
}
