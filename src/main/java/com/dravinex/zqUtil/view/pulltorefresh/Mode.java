package com.dravinex.zqUtil.view.pulltorefresh;

/** Which edge a pull-to-refresh view can be pulled from. */
public enum Mode {
    /**
     * Only the start edge can be pulled; no mode covers the end edge.
     */
    DISABLED, PULL_FROM_START
}
