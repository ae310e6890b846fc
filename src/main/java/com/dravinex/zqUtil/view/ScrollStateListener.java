/*
 * Interface that declares no methods; implementing it requires nothing.
 */
package com.dravinex.zqUtil.view;

public interface ScrollStateListener {
}
