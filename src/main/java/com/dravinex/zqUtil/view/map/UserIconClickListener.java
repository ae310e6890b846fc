package com.dravinex.zqUtil.view.map;

import android.view.View;

/** A tap on the user's icon shows the title of the level the user stands on. */
final class UserIconClickListener implements View.OnClickListener {
    final Map map;

    UserIconClickListener(Map map) {
        this.map = map;
    }

    @Override
    public final void onClick(View view) {
        LevelNode node = this.map.levelNodes[this.map.currentLevel];
        if (this.map.levelWindow == null) {
            // Created on the first tap, then reused for every later tap with the current node.
            this.map.levelWindow = new DetailWindow(this.map.getContext(), this.map, node, 0);
        }
        this.map.levelWindow.show(node, 0);
    }
}
