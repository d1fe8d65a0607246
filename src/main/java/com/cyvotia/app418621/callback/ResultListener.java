package com.cyvotia.app418621.callback;

/**
 * Adds failure, success and progress callbacks, each with the caller's parsingMethod value.
 */
public interface ResultListener extends MessageListener {

	public void onFailure(Exception ex, Integer parsingMethod);
	
	public void onSuccess(Object result, Integer parsingMethod);

	public void onProgress(Object result, Integer parsingMethod);
	
}
