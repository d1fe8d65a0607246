package com.cyvotia.app418621.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.activity.MainActivity;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.services.NetworkState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

	private static final String IMAGE = "http://127.0.0.1:18621/images/door.png";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.install();
	}

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	/**
	 * the device switches airplane mode (under the System name that the app reads: a device
	 * redirects it to Global, Robolectric keeps the two apart)
	 */
	private void setAirplaneMode(boolean on) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
	}

	/** the device switches airplane mode and announces it, as the system does */
	private void setAirplaneMode(boolean on, String announcement) {
		setAirplaneMode(on);
		app.sendBroadcast(new Intent(announcement));
		ShadowLooper.idleMainLooper();
	}

	/** @return the result code that the image cache reports for the image */
	private static int loadImage() throws InterruptedException {
		final Integer[] code = new Integer[1];
		ComponentManager.getInstance().getImages().getImageCache().loadItem(IMAGE, new ResultListener() {
			public void onMessage(String message) {
			}

			public void onFailure(Exception ex, Integer parsingMethod) {
			}

			public void onSuccess(Object result, Integer parsingMethod) {
				code[0] = parsingMethod;
			}

			public void onProgress(Object result, Integer parsingMethod) {
			}
		});
		assertTrue(AppHost.waitFor(() -> code[0] != null, 8000));
		return code[0];
	}

	@Test
	public void imageLoadsReportNoNetworkWhileOfflineAndLoadOnceConnected() throws Exception {
		AppHost.start(new Intent(app, MainActivity.class));
		setAirplaneMode(true, Intent.ACTION_AIRPLANE_MODE_CHANGED);
		assertEquals(NetworkState.AIRPLANE_MODE, ComponentManager.getInstance().getConnectivity().getState());
		assertEquals(268439824, loadImage());

		setAirplaneMode(false, ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(NetworkState.CONNECTED, ComponentManager.getInstance().getConnectivity().getState());
		assertEquals(16777216, loadImage() & 0x11000000);
	}

	@Test
	public void startingInAirplaneModeStartsOffline() throws Exception {
		setAirplaneMode(true);
		AppHost.start(new Intent(app, MainActivity.class));
		assertEquals(NetworkState.AIRPLANE_MODE, ComponentManager.getInstance().getConnectivity().getState());
	}
}
