/*
 * Opens loopback sockets for network-failure tests: one port that accepts each connection and
 * closes it at once, and one port number with no listener.
 */
package com.cyvotia.app418621;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Routes that fail for real, for the tests of network errors.
 */
public final class Loopback {

	/**
	 * a loopback port that takes each connection and drops it, so a TLS handshake fails
	 */
	public static ServerSocket dropping() throws IOException {
		// Port 0 takes a free ephemeral port, with a backlog of 1, bound to the loopback address
		// only.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					// The loop ends only when accept throws, for example after the caller closes
					// the returned socket.
					socket.accept().close();
				}
			} catch (IOException closed) {
				// the test is over
			}
		}).start();
		return socket;
	}

	/**
	 * a loopback port that nothing listens on
	 */
	public static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The port is read and the socket closes on leaving the try, so nothing listens on
			// that port afterwards.
			return socket.getLocalPort();
		}
	}
}
