// Stand-in for the image loader's loading listener: failed, cancelled, shown on a view.
package com.image.loader.core.listener;

import android.view.View;

public interface LoadingListener {
	void onLoadingFailed();

	void onLoadingCancelled();

	void onLoadingComplete(View view);
}
