package com.cyvotia.app418621.feed.messages;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.cache.CacheErrors;
import com.cyvotia.app418621.message.ActivityMessageSink;

/**
 * Shows a cache error: the "result" code picks the text through CacheErrors, and the ads component
 * shows the error view for the "view" id and "section" title.
 */
public final class ErrorMessageHandler implements ActivityMessageSink {

	@Override
	public final void deliver(BaseActivity activity, Message msg) {

		TextView slider_text = (TextView) activity.findViewById(R.id.slider_text);
		TextView error_text = (TextView) activity.findViewById(R.id.error_text);

		// Keys missing from the Bundle read as 0 or null.
		int result = msg.getData().getInt("result");
		int view_id = msg.getData().getInt("view");
		String section = msg.getData().getString("section");
		error_text.setText(CacheErrors.getMessage(activity, result));

		slider_text.setText("Aw Snap!");
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		ComponentManager.getInstance().getContentSwitcher().showViewWithTag(
				R.id.errorview, view_id, section);
	}
}
