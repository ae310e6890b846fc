// Stand-in for Taobao's exchange-ad (newxp) context: nothing to set up.
package com.taobao.newxp.common;

import android.content.Context;

public class AlimmContext {
	private static final AlimmContext instance = new AlimmContext();

	public static AlimmContext getAliContext() {
		return instance;
	}

	public void init(Context context) {
	}
}
