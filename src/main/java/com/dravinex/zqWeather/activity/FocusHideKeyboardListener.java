/*
 * Hides the soft keyboard for a view when that view loses focus; gaining focus does nothing.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravinex.zqUtil.log.LogUtil;

final class FocusHideKeyboardListener implements View.OnFocusChangeListener {

    final MainActivity activity;

    FocusHideKeyboardListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            try {
                InputMethodManager inputmethodmanager = (InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 hide the keyboard without conditions. An exception from the lookup or
                // the call is logged under MainActivity instead of being thrown out of the focus
                // callback.
                inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                LogUtil.error("MainActivity", "onFocusChange", e);
            }
        }
    }
}
