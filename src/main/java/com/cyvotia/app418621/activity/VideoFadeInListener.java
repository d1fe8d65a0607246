/*
 * Makes the animated view visible as soon as its animation starts, so a fade-in is seen from its
 * first frame; the end and repeat events need no action.
 */
package com.cyvotia.app418621.activity;

import android.view.View;
import android.view.animation.Animation;

final class VideoFadeInListener implements Animation.AnimationListener {

	private VideoViewActivityNew activity;
	private View view;
	
	VideoFadeInListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Without this, a view that was GONE or INVISIBLE would stay hidden while its animation
		// runs.
		view.setVisibility(View.VISIBLE);
	}

}
