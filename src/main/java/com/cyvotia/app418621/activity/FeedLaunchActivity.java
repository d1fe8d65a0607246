/*
 * Starts the app's components and then forwards to WebViewActivity once a feed is subscribed.
 * onCreate shows a loading screen and starts ComponentManager and the database. It then copies
 * this intent's extras into an intent for WebViewActivity and subscribes a FeedLaunchCallback
 * holding that intent to the "url" feed. Any failure is logged and the audio client is told to
 * stop.
 */
package com.cyvotia.app418621.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			setContentView(R.layout.loading_screen);
			this.getWindow().setWindowAnimations(0);

			ComponentManager.getInstance().start(this);
			ComponentManager.getInstance().getDatabase().start(this);

			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// "id" stands in for "entry_url" only when the caller gave none; if the caller
			// supplied both, its entry_url is kept.
			String url = getIntent().getExtras().getString("id");
			if (getIntent().getExtras().getString("entry_url") == null && url != null)
			{
				intent.putExtra("entry_url", url);
			}

			String feedUrl = getIntent().getExtras().getString("url");
			ComponentManager.getInstance().getFeeds().getFeeds()
			    .subscribe(feedUrl, new FeedLaunchCallback(this, intent));
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
			// A short-lived AudioServiceClient binds, calls stop and unbinds; its own errors are
			// logged separately so none escapes onCreate.
			try {
				AudioServiceClient client = new AudioServiceClient();
				client.bindService();
				client.stop();
				client.unbindService();
			} catch (Exception e2) {
				ErrorLog.logError(e2);
			}
		}

	}
}
