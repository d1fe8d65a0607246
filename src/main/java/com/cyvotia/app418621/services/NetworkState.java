/*
 * Two connectivity states: connected, or in airplane mode.
 */
package com.cyvotia.app418621.services;

public enum NetworkState {
	CONNECTED, AIRPLANE_MODE
}
