package com.dravinex.zqUtil.share;

import android.text.Editable;
import android.text.TextWatcher;

/** Empty TextWatcher; subclasses override only the callbacks they need. */
public class TextWatcherAdapter implements TextWatcher {
	/**
	 * All three callbacks are empty, so overriding one needs no super call.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
