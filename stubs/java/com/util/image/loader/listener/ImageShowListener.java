// Stand-in for the image loader's show listener: start, shown on a view, failed.
package com.util.image.loader.listener;

import android.view.View;

public interface ImageShowListener {
	void onLoadStart();

	void onLoadComplete(View view);

	void onLoadFailed();
}
