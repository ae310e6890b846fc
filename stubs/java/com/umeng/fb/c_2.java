// Stand-in for Umeng's feedback reply sync: there is no feedback service, so nothing arrives.
package com.umeng.fb;

import android.content.Context;

public class c_2 {
	public c_2(Context context) {
	}

	public void b() {
	}
}
