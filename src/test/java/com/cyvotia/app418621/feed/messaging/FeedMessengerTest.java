/*
 * Drives FeedMessenger's onProgress with one status and reads back the message id it posts to the
 * activity, showing how a status code picks the screen a load ends on.
 */
package com.cyvotia.app418621.feed.messaging;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.feed.components.Feed;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The status codes' success/error test, as it picks the screen a feed load ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedMessengerTest {

	public static class Screen extends BaseActivity {
		final List<Integer> received = new ArrayList<Integer>();

		@Override
		protected void handleMessage(Message msg) {
			// keeps each message's what, the only value the test compares
			received.add(msg.what);
		}
	}

	private static int screenFor(int status) {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// 10001 and 10006 are the success and error ids handed to the messenger; onProgress posts
		// to the screen's handler, so the looper must be idled before received has an entry
		new FeedMessenger(screen, "http://h/feed", "News", R.id.feedview, 10001, 10006, false).onProgress(new Feed(), status);
		ShadowLooper.idleMainLooper();
		return screen.received.get(0);
	}

	@Test
	public void successCodesShowTheSectionNoNetworkItsNoticeAndOtherCodesTheErrorView() {
		assertEquals(10001, screenFor(16777217));
		// this code yields 10008, an id never passed to the constructor, which the test name ties
		// to the no-network notice
		assertEquals(10008, screenFor(268439824));
		assertEquals(10006, screenFor(268435729));
	}
}
