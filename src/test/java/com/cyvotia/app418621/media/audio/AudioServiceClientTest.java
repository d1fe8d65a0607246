/*
 * Exercises AudioServiceClient first with no service at all, where its getters keep their defaults
 * and its controls must not throw, then after a connect whose bind never delivers a service. A
 * proxy implementing AudioServiceCallback records each callback name, so the test can check that
 * prepare reports exactly one onError and nothing else.
 */
package com.cyvotia.app418621.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceClientTest {

	private static final String MP3 = "http://127.0.0.1:18621/media/concert.mp3";

	@Test
	public void callsWithoutServiceKeepDefaultsAndReportPrepareFailure() {
		AudioServiceClient client = new AudioServiceClient();
		// before connect the client reports not playing, zero duration, zero buffered and no url,
		// and the calls that follow must simply return
		assertFalse(client.isPlaying());
		assertEquals(0, client.getDuration());
		assertEquals(0f, client.getBufferedPercent(), 0f);
		assertNull(client.getUrl());
		client.play();
		client.pause();
		client.seekTo(1000);
		client.startProgress();
		client.stopProgress();
		client.stop();
		client.disconnect();

		// the bind is accepted but no service arrives
		List<String> calls = new ArrayList<String>();
		AudioServiceCallback listener = (AudioServiceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AudioServiceCallback.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
		Application app = RuntimeEnvironment.getApplication();
		client.connect(app, "http://127.0.0.1:18621/feeds/news.xml", "Harbour concert tonight",
				"http://127.0.0.1:18621/news/concert.html", MP3, listener);
		// the looper is idled so that anything connect posted has run before the checks
		ShadowLooper.idleMainLooper();
		// the url is kept from connect even though no service was bound
		assertEquals(MP3, client.getUrl());
		assertFalse(client.isPlaying());
		client.prepare();
		assertEquals(Arrays.asList("onError"), calls);

		client.stopPlaybackService();
		// stopping the service also drops the binding, so no service connection is left
		assertEquals(AudioService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, Shadows.shadowOf(app).getBoundServiceConnections().size());
	}
}
