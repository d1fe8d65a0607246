/*
 * Client-side handle to AudioService. connect starts the service, binds to it and stores the track
 * details, which AudioConnection later pushes through initService once the binder arrives. Until
 * then service is null, so the query methods fall back to 0, false or the stored URL, and remote
 * failures are logged rather than thrown. CallbackBridge turns service events back into calls on
 * the listener. connected and bound track the binding, and unbindService clears both.
 */
package com.cyvotia.app418621.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceCallbackStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app418621.error.ErrorLog;

public final class AudioServiceClient {
	private Context context;
	private Intent serviceIntent = null;
	
	IAudioService service = null;
	
	private boolean bound = false;
	AudioServiceCallback listener = null;
	
	float buffered = 0;
	
	private String feedUrl, title, entryUrl;
	private String url;
	private String fallbackUrl;
	
	private boolean connected = false;
	
	/**
	 * Shared with AudioConnection, which registers it with the service after binding.
	 */
	final AudioServiceCallbackStub serviceCallback = new CallbackBridge(this);
	
	private ServiceConnection connection = new AudioConnection(this);
	
	/**
	 * Prefers the service's answer; with no service or a failed remote call it returns the URL
	 * given to connect.
	 */
	public final String getUrl() {
		if(service != null) {
			try {
				return service.getUrl();
			} catch (RemoteException e) {
				ErrorLog.logError(e);
			}
		}
		return fallbackUrl;
	}
	
	public final void connect(Context context, String feedUrl,
			String title, String entryUrl, String url, AudioServiceCallback listener) {
		this.context = context;
		this.listener = listener;
		this.url = url;
		this.feedUrl = feedUrl;
		this.title = title;
		this.fallbackUrl = this.url;
		this.entryUrl = entryUrl;
		
		serviceIntent = new Intent(context, AudioService.class);
		
		// Starting before binding keeps the service alive after unbind, since a started service
		// lasts until stopService.
		context.startService(serviceIntent);
		
		this.context = context;
		// A false return means the binding could not be made; the listener is told and connected
		// stays false.
		if(!bindService()) {
			if(listener != null)
				listener.onError("Failed to bind to audio service");
		} else {
			connected = true;
		}
	}
	
	/**
	 * @return buffered percentage reported by the service, 0 if not connected
	 */
	public final float getBufferedPercent() {
		try {
			if(service != null)
				return service.getBufferedPercent();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
		return 0;
	}
	
	public final int getDuration() {
		try {
			if(service != null)
				return service.getDuration();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
		return 0;
	}
	
	public final boolean isPlaying() {
		try {
			if(service != null)
				return service.isPlaying();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
		return false;
	}
	
	public final void startProgress() {
		try {
			if(service != null)
				service.startProgress();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
	
	public final void stopProgress() {
		try {
			if(service != null)
				service.stopProgress();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
	
	/**
	 * Unlike the query methods there is no null test here: before the service connects the call
	 * throws, and the catch passes the message to the listener.
	 */
	public final void prepare() {
		try {
			service.prepare();
		} catch (Exception e) {
			ErrorLog.logError(e);
			if(listener != null)
				listener.onError(e.getMessage());
		}
	}
	
	public final void play() {
		try {
			service.play();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
	
	public final void stop() {
		// Guarded by connected, so the service is told to stop only between connect and unbind.
		if(connected) {
			try {
				service.stop();
			} catch (Exception e) {
				ErrorLog.logError(e);
			}
		}
	}
	
	/**
	 * While audio is playing the service is left running so playback continues; the binding is
	 * dropped either way.
	 */
	public final void stopPlaybackService() {
		if(!isPlaying()) {
			stop();
			context.stopService(serviceIntent);
		}
		
		unbindService();
	}

	public final void disconnect() {
		unbindService();
	}
	
	public final void pause() {
		try {
			service.pause();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
	
	final void initService() {
		try {
			service.init(feedUrl, url, title, entryUrl);
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
	
	public final void seekTo(int position) {
		try {
			service.seekTo(position);
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}

	public final boolean bindService() {
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public final void unbindService() {
		// The callback is unregistered first so the service stops calling into this client once it
		// is unbound.
		if(bound) {
			if(service != null) {
				try {
					service.unregisterCallback();
				} catch(Exception e) {
					ErrorLog.logError(e);
				}
			}
			context.unbindService(connection);
			
			bound = false;
			connected = false;
		}
	}
}
