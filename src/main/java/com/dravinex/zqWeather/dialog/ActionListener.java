/*
 * Single-method callback type that BaseDialog holds through setListener.
 */
package com.dravinex.zqWeather.dialog;

public abstract interface ActionListener {

    public abstract void onAction();
}
