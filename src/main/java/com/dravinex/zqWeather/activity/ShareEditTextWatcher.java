/*
 * After each edit, it asks ShareEditActivity to recount the words. Only afterTextChanged is used;
 * the other two callbacks are left empty.
 */
package com.dravinex.zqWeather.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareEditTextWatcher implements TextWatcher {

  final ShareEditActivity activity;

  ShareEditTextWatcher(ShareEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {
    activity.updateWordCount();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

}
