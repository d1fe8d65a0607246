/*
 * Posted when audio fails: it hides the listener's spinner and opens an error dialog with the
 * audio error text on the listener's activity, so it has to run on the UI thread.
 */
package com.cyvotia.app418621.activity;

import android.widget.ProgressBar;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.DialogUtils;

// Display global error message when needed
final class AudioErrorRunnable implements Runnable {
	private AudioProgressListener listener;
	
	AudioErrorRunnable(AudioProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.progressBar.setVisibility(ProgressBar.GONE);
		DialogUtils.showErrorDialog(listener.activity, listener.activity.getText(R.string.audio_error_message));
	}
}
