/*
 * Callback interface with hooks for task completion and progress counts.
 */
package com.cyvotia.app418621;

/**
 * Callback for the progress and completion of a task.
 */
public interface Callback {

	public void onFinished();

	public void onProgress(int total);
}
