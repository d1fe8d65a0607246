package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.util.NetworkUtils;

/**
 * Tracks state of network connectivity on the device.
 */
public final class ConnectivityService extends BaseService {

	/**
	 * Reads as CONNECTED until init runs.
	 */
	private NetworkState state = NetworkState.CONNECTED;

	/**
	 * Sets the state of the network connectivity detection.
	 * 
	 * @param context
	 *            the Android context this is running in
	 * @return always true
	 */
	@Override
	protected final boolean init(final Context context) {
		// Only airplane mode is detected here; any other condition is reported as CONNECTED until
		// setState is called.
		if (NetworkUtils.isAirplaneModeOn(context)) {
			state = NetworkState.AIRPLANE_MODE;
		} else {
			state = NetworkState.CONNECTED;
		}
		return true;
	}

	/**
	 * @return the current state of network connectivity
	 */
	public final NetworkState getState() {
		return state;
	}

	/**
	 * Sets the current state if the network connectivity has changed.
	 * 
	 * @param state
	 *            the new network state
	 */
	public final void setState(final NetworkState state) {
		// Any value, including null, is stored as given.
		this.state = state;
	}
}
