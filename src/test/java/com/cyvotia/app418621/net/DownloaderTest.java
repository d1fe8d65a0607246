package com.cyvotia.app418621.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.Loopback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The downloaders that the app's loaders use, against the back end's stand-in and loopback ports
 * that fail.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private static final String BOAT = "http://127.0.0.1:18621/images/boat.png";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// the settings that HttpDownloader reads, started as the splash screen does
		AppHost.startServer();
		ComponentManager.getInstance().getPreferences().start(app);
	}

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	@Test
	public void aProxyThatIsNoLongerSetIsNoLongerUsed() throws Exception {
		HttpDownloader http = new HttpDownloader(app);
		http.init(app);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(Loopback.closedPort()));
		try {
			http.fetch(BOAT, null);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		DownloadResult result = http.fetch(BOAT, null);
		assertEquals(16777217, result.status);
		result.stream.close();
	}

	@Test
	public void aDownloadBrokenOffMidwayIsFetchedAgainFromTheStart() throws Exception {
		byte[] body = new byte[8192];
		Arrays.fill(body, (byte) 'a');
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try {
					for (int i = 0; ; i++) {
						try (Socket socket = server.accept()) {
							BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
							while (!request.readLine().isEmpty()) {
								// the request's head
							}
							OutputStream out = socket.getOutputStream();
							// the first reply breaks off after its first chunk, the next is whole
							out.write((i == 0 ? "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n"
									: "HTTP/1.1 200 OK\r\nContent-Length: 8192\r\n\r\n").getBytes());
							out.write(body, 0, i == 0 ? 4096 : 8192);
						}
					}
				} catch (IOException closed) {
					// the test is over
				}
			}).start();
			FallbackDownloader downloader = new FallbackDownloader(new HttpDownloader(app), new UrlDownloader(app));
			downloader.init(app);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals(16777217, downloader.download("http://127.0.0.1:" + server.getLocalPort() + "/photo.png", out, null));
			assertEquals(8192, out.size());
		}
	}

	@Test
	public void aServerThatNeverAnswersTimesOut() throws Exception {
		// a port whose connections wait in its backlog and are never answered
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			FutureTask<DownloadResult> fetch = new FutureTask<DownloadResult>(
					() -> new UrlDownloader(app).fetch("http://127.0.0.1:" + silent.getLocalPort() + "/photo.png", null));
			Thread thread = new Thread(fetch);
			thread.setDaemon(true);
			thread.start();
			assertEquals(268435473, fetch.get(30, TimeUnit.SECONDS).status);
		}
	}
}
