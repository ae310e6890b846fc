// Stand-in for Umeng's feedback agent: there is no feedback service, so opening the conversation does nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void e() {
	}
}
