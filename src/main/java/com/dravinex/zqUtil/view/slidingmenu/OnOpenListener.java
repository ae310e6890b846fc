package com.dravinex.zqUtil.view.slidingmenu;

/** Told when the sliding menu has opened. */
public interface OnOpenListener {
    /**
     * Called as the slide toward the menu starts, not when it ends.
     */
    void onOpen();
}
