/*
 * Shows the offline state: the header and error texts both read "No Internet Connection", the
 * progress indicator gives way to the refresh control, and the content switcher shows the error
 * view tagged with the message's "view" id and "section" title.
 */
package com.cyvotia.app418621.feed.messages;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.message.ActivityMessageSink;

public final class NoConnectionHandler implements ActivityMessageSink {

	@Override
	public final void deliver(BaseActivity activity, Message msg) {

		TextView slider_text = (TextView) activity.findViewById(R.id.slider_text);
		TextView error_text = (TextView) activity.findViewById(R.id.error_text);

		int view_id = msg.getData().getInt("view");
		String section = msg.getData().getString("section");

		error_text.setText("No Internet Connection");
		slider_text.setText("No Internet Connection");

		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		// Unlike the cache error handler, the text is fixed rather than looked up by result code.
		ComponentManager.getInstance().getContentSwitcher().showViewWithTag(
				R.id.errorview, view_id, section);
	}
}
