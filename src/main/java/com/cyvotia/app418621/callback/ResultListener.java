package com.cyvotia.app418621.callback;

/**
 * Adds failure, success and progress callbacks, each with the result code of the load.
 */
public interface ResultListener extends MessageListener {

	public void onFailure(Exception ex, Integer resultCode);
	
	public void onSuccess(Object result, Integer resultCode);

	public void onProgress(Object result, Integer resultCode);
	
}
