package com.dravinex.zqUtil.view.stickylistheaders;

/** Told which list position's sticky header was tapped. */
public interface o {
	void a(int position);
}
