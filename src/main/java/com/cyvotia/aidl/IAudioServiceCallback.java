/*
 * Events the audio service sends to its registered listener: playback state changes, seek
 * completion, an error text, and progress and buffering. onBuffering reports a fraction from 0 to
 * 1, unlike getBufferedPercent's scale of 0 to 100.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** Events of the audio service, sent to its one registered callback. */
public interface IAudioServiceCallback extends IInterface {
	void onStart() throws RemoteException;

	void onStop() throws RemoteException;

	void onPause() throws RemoteException;

	void onResume() throws RemoteException;

	void onPrepared() throws RemoteException;

	void onCompletion() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	/** Playback position, 0 to 1. */
	void onProgress(float percent) throws RemoteException;

	/** Buffered part, 0 to 1. */
	void onBuffering(float percent) throws RemoteException;

	void onError(String error) throws RemoteException;
}
