/*
 * Checkbox listener on LoginActivity that shows the registration password as plain text while the
 * box is checked and masks it while it is unchecked.
 */
package com.dravinex.zqWeather.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final LoginActivity activity;

    PasswordVisibilityListener(LoginActivity loginActivity) {
	this.activity = loginActivity;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton,
	    boolean paramBoolean) {
	if (paramBoolean) {
	    activity.registerPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
		    .getInstance());
	} else {
	    activity.registerPasswordInput
		    .setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	// After the transformation is swapped, the cursor goes after the last character, for example
	// to position 6 for a six-character password, so typing continues at the end.
	activity.registerPasswordInput.setSelection(activity.registerPasswordInput
		.getText().length());
    }

}
