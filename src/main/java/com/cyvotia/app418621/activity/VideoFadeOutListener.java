/*
 * Listener for a fade-out animation on the video screen: when the animation ends, the view is set
 * to GONE. Start and repeat events are ignored, and the activity is only stored.
 */
package com.cyvotia.app418621.activity;

import android.view.View;
import android.view.animation.Animation;

final class VideoFadeOutListener implements Animation.AnimationListener {

	private VideoViewActivityNew activity;
	private View view;

	VideoFadeOutListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hidden once faded, so the controls take no touches.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
