package com.dravinex.zqUtil.view.map;

/** Slot for the user's icon on the map. */
final class UserIconHolder {
}
