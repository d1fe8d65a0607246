/*
 * Callback contract for one text message, which ResultListener extends.
 */
package com.cyvotia.app418621.callback;

public interface MessageListener {

	public void onMessage(String message);
	
}
