/*
 * Opens the achievement popup for the tapped node, creating the map's shared type 1 DetailWindow
 * on the first tap and reusing it on every later tap.
 */
package com.dravinex.zqUtil.view.map;

import android.view.View;

final class AchievementClickListener implements View.OnClickListener {
    final Map map;

    AchievementClickListener(Map map2) {
        this.map = map2;
    }

    @Override
    public final void onClick(View view) {
        if (this.map.achievementWindow == null) {
            this.map.achievementWindow = new DetailWindow(this.map.getContext(), this.map, view, 1);
        }
        this.map.achievementWindow.show(view, 1);
    }
}
