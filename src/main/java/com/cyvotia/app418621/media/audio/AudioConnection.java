/*
 * Bridges Android's bind callbacks to AudioServiceClient: on connect it registers the client's
 * callback bridge, sends the stored track details and tells the listener playback is stopped; on
 * disconnect it clears the service reference.
 */
package com.cyvotia.app418621.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.app418621.error.ErrorLog;

final class AudioConnection implements ServiceConnection {
	private AudioServiceClient controller;
	
	AudioConnection(AudioServiceClient controller) {
		this.controller = controller;
	}
	
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder) {
		try {
			// Must come first, because registerCallback and initService both call through
			// controller.service.
			controller.service = AudioServiceStub.asInterface(binder);
			controller.service.registerCallback(controller.serviceCallback);
			controller.initService();
			if(controller.listener != null)
				controller.listener.onStop();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className) {
		controller.service = null;
	}
}
