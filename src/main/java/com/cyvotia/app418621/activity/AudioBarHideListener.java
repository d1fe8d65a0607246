/*
 * Listener for the audio bar's hide animation: when the animation ends, the bar view is set to
 * GONE. Start and repeat events are ignored, and the activity it is given is only stored.
 */
package com.cyvotia.app418621.activity;

import android.view.View;
import android.view.animation.Animation;

final class AudioBarHideListener implements Animation.AnimationListener {

	private WebViewActivity activity;
	private View view;

	AudioBarHideListener(WebViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Gone once slid up, so the bar no longer covers the page.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
