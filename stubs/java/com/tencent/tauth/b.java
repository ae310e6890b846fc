// Stand-in for the Tencent QQ SDK's IUiListener.
package com.tencent.tauth;

public interface b {
	void onComplete(Object response);

	void onError(d error);

	void onCancel();
}
