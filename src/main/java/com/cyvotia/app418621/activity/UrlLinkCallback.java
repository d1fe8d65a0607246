/*
 * Opens a handled URL through UrlIntents. When that call returns false, it shows an error dialog
 * with the link error text instead.
 */
package com.cyvotia.app418621.activity;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.DialogUtils;
import com.cyvotia.app418621.web.UrlCallback;
import com.cyvotia.app418621.web.UrlIntents;

final class UrlLinkCallback implements UrlCallback {

	private WebViewActivity activity;

	UrlLinkCallback(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handle(String url) {
		if (!UrlIntents.open(activity, url)) {
			DialogUtils.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
		}	
	}

}
