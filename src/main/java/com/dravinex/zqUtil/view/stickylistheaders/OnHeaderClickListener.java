package com.dravinex.zqUtil.view.stickylistheaders;

/** Told which list position's sticky header was tapped. */
public interface OnHeaderClickListener {
	/**
	 * A data position, not counting the list's header views.
	 */
	void onHeaderClick(int position);
}
