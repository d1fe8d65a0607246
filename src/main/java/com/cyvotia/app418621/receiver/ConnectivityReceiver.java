/*
 * Broadcast receiver that sets the shared connectivity service's state on each broadcast it gets.
 * Airplane mode is logged and gives AIRPLANE_MODE, and anything else gives CONNECTED.
 */
package com.cyvotia.app418621.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.services.ConnectivityService;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.services.NetworkState;
import com.cyvotia.app418621.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityService service = ComponentManager.getInstance().getConnectivity();
		
		if (NetworkUtils.isAirplaneModeOn(context)) {
			LoggingService.getLogger().info("Airplane mode on");
			service.setState(NetworkState.AIRPLANE_MODE);
		} else {
			// Any broadcast outside airplane mode counts as connected, since network availability
			// itself is not checked here.
			service.setState(NetworkState.CONNECTED);
		}
	}
	
}
