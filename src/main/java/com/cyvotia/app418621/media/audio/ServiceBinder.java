/*
 * Implements the remote audio interface for AudioService, reading and replacing the service's
 * player, track fields, progress thread and callback. init loads a track, then prepare builds a
 * fresh MediaPlayer and prepares it asynchronously; play, pause, resume, seekTo and stop skip the
 * player while it is null. Play and resume post a notification that opens the entry's feed or the
 * main screen, and play and startProgress launch a ProgressUpdater unless one is running. An
 * IllegalStateException from getDuration or isPlaying, or any failure in seekTo or play, triggers
 * a fresh prepare.
 */
package com.cyvotia.app418621.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioServiceCallback;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.StringUtils;
import com.cyvotia.app418621.activity.FeedLaunchActivity;
import com.cyvotia.app418621.activity.MainActivity;
import com.cyvotia.app418621.services.LoggingService;

final class ServiceBinder extends AudioServiceStub {
	final AudioService audioService;
	
	ServiceBinder(AudioService audioService) {
		this.audioService = audioService;
	}

	@Override
	public final void init(String feedUrl, String url, String title, String entryUrl) {
		try {
			LoggingService.getLogger().info("MediaPlayerService init for " + entryUrl);
			
			// The previous URL becomes the fallback only when one was set: init with A and then B
			// leaves url B and fallbackUrl A, while the first init leaves fallbackUrl untouched.
			if(!StringUtils.isEmpty(audioService.url))
				audioService.fallbackUrl = audioService.url;
			
			audioService.url = url;
			audioService.feedUrl = feedUrl;
			audioService.entryUrl = entryUrl;
			audioService.title = title;
		} catch(Exception e) {
			audioService.reportError(e);
		}
	}

	@Override
	public final String getUrl() {
		// The fallback wins when set, so after init switches from A to B this reports A until play
		// copies url into fallbackUrl.
		if(!StringUtils.isEmpty(audioService.fallbackUrl))
			return audioService.fallbackUrl;
		else
			return audioService.url;
	}

	@Override
	public final void seekTo(int position) {
		try {
			if(audioService.player != null)
				audioService.player.seekTo(position);
		} catch(Exception e) {
			// A failed seek rebuilds the player from url before reporting, so the track reloads
			// from the start.
			prepare();
			audioService.reportError(e);
		}
	}

	@Override
	public final int getDuration() {
		if(audioService.player != null)
			try {
				return audioService.player.getDuration();
			} catch(IllegalStateException e) {
				// An illegal player state rebuilds the player, and this call answers 0.
				prepare();
			}
		
		return 0;
	}

	@Override
	public final float getBufferedPercent() {
		return audioService.bufferedPercent;
	}

	@Override
	public final boolean isPlaying() {
		try {
			if(audioService.player != null)
				return audioService.player.isPlaying();
		} catch(IllegalStateException e) {
			prepare();
		}
		return false;
	}

	@Override
	public final void prepare() {
		try {
			// An existing player goes through stop, which releases it, clears the notification,
			// sends onStop and ends the progress thread, before a new one replaces it.
			if(audioService.player != null)
				stop();
			
			audioService.bufferedPercent = 0;
			audioService.player = new MediaPlayer();
			audioService.player.setOnPreparedListener(audioService);
			audioService.player.setOnBufferingUpdateListener(audioService);
			audioService.player.setOnSeekCompleteListener(audioService);
			audioService.player.setOnCompletionListener(audioService);
			// Uses url rather than fallbackUrl, so the track given to the latest init is the one
			// loaded.
			audioService.player.setDataSource(audioService, Uri.parse(audioService.url));
			// Returns at once; AudioService.onPrepared tells the callback when the player is
			// ready.
			audioService.player.prepareAsync();
		} catch(Exception e) {
			audioService.reportError(e);
		}
	}

	@Override
	public final void startProgress() {
		startProgressThread();
	}

	@Override
	public final void stopProgress() {
		if(audioService.progressThread != null) {
			audioService.progressThread.terminate();
			audioService.progressThread = null;
		}
	}

	@Override
	public final void play() {
		try {
			if(audioService.player != null) {
				audioService.player.start();
				
				audioService.cancelNotification();
				
				CharSequence text = audioService.getText(R.string.audio_service_started);
				// Set the icon, scrolling text and timestamp
				Notification notification = new Notification(android.R.drawable.ic_media_play, text,
						System.currentTimeMillis());
				
				Intent i;
				if(!StringUtils.isEmpty(audioService.entryUrl)) {
					i = new Intent(audioService, FeedLaunchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", audioService.feedUrl);
					bundle.putString("entry_url", audioService.entryUrl);
					LoggingService.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
					i.putExtras(bundle);
				} else {
					i = new Intent(audioService, MainActivity.class);
				}

				// When the user clicks the notification, the specified Activity will be brought forward
				PendingIntent contentIntent = PendingIntent.getActivity(audioService, 0, i,
						268500992);
				
				// Update the notification
				notification.setLatestEventInfo(audioService, audioService.title,
						audioService.getText(R.string.audio_service_hint), contentIntent);
				
				// Send notification
				audioService.notificationManager.notify(audioService.notificationId, notification);
				
				if(audioService.callback != null)
					audioService.callback.onStart();
				
				// Once playback starts, the playing URL becomes the one getUrl reports.
				audioService.fallbackUrl = audioService.url;
				startProgressThread();
			}
		} catch(Exception e) {
			// Any failure, including start on a player that is not yet prepared, is reported and
			// the player is rebuilt from url.
			audioService.reportError(e);
			prepare();
		}
	}

	@Override
	public final void pause() {
		try {
			if(audioService.player != null) {
				audioService.player.pause();
				
				audioService.cancelNotification();
				
				if(audioService.callback != null)
					audioService.callback.onPause();
			}
		} catch(Exception e) {
			audioService.reportError(e);
		}
	}

	@Override
	public final void resume() throws RemoteException {
		// Unlike play, nothing here is caught, so a player error propagates out of this method,
		// and no progress thread is started.
		if(audioService.player != null) {
			audioService.player.start();

			audioService.cancelNotification();
			
			CharSequence text = audioService.getText(R.string.audio_service_started);
			// Set the icon, scrolling text and timestamp
			Notification notification = new Notification(android.R.drawable.ic_media_play, text,
					System.currentTimeMillis());
			
			Intent i;
			if(!StringUtils.isEmpty(audioService.entryUrl)) {
				i = new Intent(audioService, FeedLaunchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", audioService.feedUrl);
				bundle.putString("entry_url", audioService.entryUrl);
				LoggingService.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
				i.putExtras(bundle);
			} else {
				i = new Intent(audioService, MainActivity.class);
			}

			// When the user clicks the notification, the specified Activity will be brought forward
			PendingIntent contentIntent = PendingIntent.getActivity(audioService, 0, i,
					268500992);
			
			// Update the notification
			notification.setLatestEventInfo(audioService, audioService.title,
					audioService.getText(R.string.audio_service_hint), contentIntent);
			
			// Send notification
			audioService.notificationManager.notify(audioService.notificationId, notification);

			if(audioService.callback != null)
				audioService.callback.onResume();
		}
	}

	@Override
	public final void stop() {
		try {
			if(audioService.player != null) {
				// The released player is dropped, so later calls find no player until the next
				// prepare. The progress thread is stopped too.
				audioService.player.release();
				audioService.player = null;
				audioService.cancelNotification();
				if(audioService.callback != null)
					audioService.callback.onStop();
				if(audioService.progressThread != null) {
					audioService.progressThread.terminate();
					audioService.progressThread = null;
				}
			}
			
			// Reset even with no player, so the next buffering reports count up from 0.
			audioService.bufferedPercent = 0;
		} catch(Exception e) {
			audioService.reportError(e);
		}
	}

	@Override
	public final void registerCallback(IAudioServiceCallback callback) {
		// Only one callback is kept: a second registration replaces the first, and unregistering
		// clears whichever is set.
		audioService.callback = callback;
	}

	@Override
	public final void unregisterCallback() {
		audioService.callback = null;
	}
	
	private final void startProgressThread() {
		// A new thread starts only when none exists or the old one has ended, and only while a
		// player exists; each thread polls the player it was built with.
		if((audioService.progressThread == null
				|| !audioService.progressThread.isRunning())
				&& audioService.player != null) {
			audioService.progressThread = new ProgressUpdater(this, audioService.player);
			audioService.progressThread.start();
		}
	}
}
