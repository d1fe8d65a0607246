/*
 * Receives events from the remote audio service and forwards them to the client's listener, doing
 * nothing for a call when no listener is set. Seek-complete and stop events are not forwarded.
 * Buffering reports also update the client's buffered field.
 */
package com.cyvotia.app418621.media.audio;

import com.cyvotia.aidl.AudioServiceCallbackStub;

final class CallbackBridge extends AudioServiceCallbackStub {
	private AudioServiceClient controller;
	
	CallbackBridge(AudioServiceClient controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onStart() {
		if(controller.listener != null)
			controller.listener.onStart();
	}
	
	@Override
	public final void onSeekComplete() {
	}

	@Override
	public final void onResume() {
		if(controller.listener != null)
			controller.listener.onResume();
	}

	@Override
	public final void onStop() {
	}
	
	@Override
	public final void onProgress(float percent) {
		// Service progress reaches the listener through onBuffering, and service buffering reaches
		// it through onProgress in the method below.
		if(controller.listener != null)
			controller.listener.onBuffering(percent);
	}
	
	@Override
	public final void onPrepared() {
		if(controller.listener != null)
			controller.listener.onPrepared();
	}
	
	@Override
	public final void onPause() {
		if(controller.listener != null)
			controller.listener.onPause();
	}
	
	@Override
	public final void onError(String error) {
		if(controller.listener != null)
			controller.listener.onError(error);
	}
	
	@Override
	public final void onCompletion() {
		if(controller.listener != null)
			controller.listener.onCompletion();
	}
	
	@Override
	public final void onBuffering(float percent) {
		// controller.buffered only rises, keeping the highest value received here.
		if(percent > controller.buffered)
			controller.buffered = percent;
		
		if(controller.listener != null)
			controller.listener.onProgress(percent);
	}
}
