/*
 * Opens the level title popup for the tapped node, creating the map's shared type 0 DetailWindow
 * on the first tap and reusing it afterwards.
 */
package com.dravinex.zqUtil.view.map;

import android.view.View;

final class LevelClickListener implements View.OnClickListener {
    final Map map;

    LevelClickListener(Map map2) {
        this.map = map2;
    }

    @Override
    public final void onClick(View view) {
        if (this.map.levelWindow == null) {
            this.map.levelWindow = new DetailWindow(this.map.getContext(), this.map, view, 0);
        }
        this.map.levelWindow.show(view, 0);
    }
}
