/*
 * Base for in-process callback objects: the constructor registers the object as its own local
 * interface under DESCRIPTOR, and asBinder returns the object itself.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/** Local binder of an audio service callback (same process as the service). */
public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback {
	public static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioServiceCallback";

	public AudioServiceCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
