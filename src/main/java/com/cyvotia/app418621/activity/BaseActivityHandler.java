/*
 * Handler bound to the looper of the thread that creates it, which passes every message unchanged
 * to BaseActivity.handleMessage, where subclasses act on the message codes.
 */
package com.cyvotia.app418621.activity;

import android.os.Handler;
import android.os.Message;

// Forwards messages to the activity
final class BaseActivityHandler extends Handler {
	private BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.handleMessage(msg);
	}
}
