/*
 * Contract for controlling one audio stream: init names the stream together with its feed, title
 * and entry, prepare and play, pause, resume and stop drive playback, seekTo and the getters
 * report state, and events go to a callback. unregisterCallback takes no argument, so it drops
 * whichever callback is registered rather than a chosen one.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** Playback control of the audio service (media.audio.AudioService). */
public interface IAudioService extends IInterface {
	void init(String feedUrl, String url, String title, String entryUrl) throws RemoteException;

	String getUrl() throws RemoteException;

	void seekTo(int position) throws RemoteException;

	int getDuration() throws RemoteException;

	/** 0 to 100. */
	float getBufferedPercent() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startProgress() throws RemoteException;

	void stopProgress() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void stop() throws RemoteException;

	void registerCallback(IAudioServiceCallback callback) throws RemoteException;

	void unregisterCallback() throws RemoteException;
}
