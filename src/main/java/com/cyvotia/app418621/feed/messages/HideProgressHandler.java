/*
 * Ends a visible load on failure: hides the progress indicator, shows the refresh control and
 * opens an error dialog with the message's "text" value. Both views must exist in the activity, or
 * this throws.
 */
package com.cyvotia.app418621.feed.messages;

import android.os.Message;
import android.view.View;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.message.ActivityMessageSink;
import com.cyvotia.app418621.util.DialogUtils;

public final class HideProgressHandler implements ActivityMessageSink {

	@Override
	public final void deliver(BaseActivity activity, Message msg) {
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		DialogUtils.showErrorDialog(activity, msg.getData().getString(
				"text"));
	}
}
