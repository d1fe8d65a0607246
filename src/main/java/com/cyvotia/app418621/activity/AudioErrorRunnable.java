package com.cyvotia.app418621.activity;

import android.widget.ProgressBar;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.DialogUtils;

// Display global error message when needed
final class AudioErrorRunnable implements Runnable {
	private AudioProgressListener ui;
	
	AudioErrorRunnable(AudioProgressListener ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		ui.progressBar.setVisibility(ProgressBar.GONE);
		DialogUtils.showErrorDialog(ui.activity, ui.activity.getText(R.string.audio_error_message));
	}
}
