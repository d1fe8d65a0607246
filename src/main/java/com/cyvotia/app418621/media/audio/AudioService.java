/*
 * Android service that owns a MediaPlayer and relays its prepared, buffering, seek and completion
 * events to a single remote callback, while ServiceBinder drives playback through these
 * package-visible fields. Track details, the player, the progress thread and the buffered amount
 * are state that the binder reads and replaces. Errors go to the error log and also to the
 * callback when one is registered.
 */
package com.cyvotia.app418621.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.media.MediaPositionThread;
import com.cyvotia.app418621.services.LoggingService;

public class AudioService extends Service
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
	MediaPlayer player;
	NotificationManager notificationManager;
	/**
	 * The string resource id doubles as the notification id, so play, resume and
	 * cancelNotification all address the same notification.
	 */
	int notificationId = R.string.audio_service_started;
	MediaPositionThread progressThread;
	float bufferedPercent = 0;
	
	String feedUrl, entryUrl, title;
	String url;
	String fallbackUrl;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoggingService.getLogger().info("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to restart the service after it is killed while started.
		return START_STICKY;
	}
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		LoggingService.getLogger().info("MediaPlayerService onDestroy");
		
		if(this.player != null)
			try {
				player.release();
			} catch(Exception e) {
				reportError(e);
			}
		// Runs even when releasing the player failed, so the playing notification is always
		// cleared here.
		cancelNotification();
	}

	private final ServiceBinder binder = new ServiceBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if(callback != null)
			try {
				callback.onPrepared();
			} catch(RemoteException e) {
				reportError(e);
			}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only rises are forwarded: with 40 stored, a report of 35 is dropped and 60 is sent as
		// 0.6. ServiceBinder resets the stored value to 0 for each new player.
		if(callback != null && bufferedPercent < percent) {
			try {
				bufferedPercent = percent;
				callback.onBuffering((float)percent / 100);
			} catch(RemoteException e) {
				reportError(e);
			}
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if(callback != null)
			try {
				callback.onSeekComplete();
			} catch(RemoteException e) {
				reportError(e);
			}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(callback != null)
			try {
				callback.onCompletion();
			} catch(RemoteException e) {
				reportError(e);
			}
	}

	/**
	 * A failure while reporting to the callback is only logged, so this method never calls itself
	 * again.
	 */
	final void reportError(Exception e) {
		ErrorLog.logError(e);
		if(callback != null)
			try {
				callback.onError(e.getMessage());
			} catch(RemoteException f) {
				ErrorLog.logError(f);
			}
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}

	IAudioServiceCallback callback;
}
