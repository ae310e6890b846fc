/*
 * Callback interface with one method, removeItem, that takes an int argument.
 */
package com.dravinex.zqUtil.view.dslv;

public interface RemoveListener {
    void removeItem(int i);
}
