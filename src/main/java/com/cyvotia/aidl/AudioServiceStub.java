/*
 * Base for the in-process audio service binder, plus asInterface, which turns a binder back into
 * the service without building any proxy, so only binders from this process resolve.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local binder of the audio service. Service and client run in one process, so calls are direct
 * and no transactions are marshalled.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {
	public static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioService";

	public AudioServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/** The service behind a binder from this process, or null. */
	public static IAudioService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		// A match comes from the constructor's attachInterface; failing that, the binder itself is
		// used if it implements the service, and any other binder gives null because no proxy is
		// built.
		if (local instanceof IAudioService)
			return (IAudioService) local;
		return binder instanceof IAudioService ? (IAudioService) binder : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
