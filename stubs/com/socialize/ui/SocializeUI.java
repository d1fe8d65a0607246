// Stand-in for the Socialize SDK (com.socialize.ui), not served by any registry: only the members the app calls.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;

/** The action bar is a plain label: no sign-in or network. */
public class SocializeUI {
	private static final SocializeUI INSTANCE = new SocializeUI();

	public static SocializeUI getInstance() {
		return INSTANCE;
	}

	/**
	 * Credentials are dropped here; the Socialize SDK keeps them for sign-in.
	 */
	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
	}

	public void setFacebookAppId(String facebookAppId) {
	}

	/** A vertical container: a bar showing entityKey, then the inflated layout filling the rest. */
	public View showActionBar(Activity activity, int layoutResId, String entityKey,
			ActionBarOptions options, ActionBarListener listener) {
		// options and listener are ignored here, so setAddScrollView has no effect.
		LinearLayout container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);
		TextView bar = new TextView(activity);
		bar.setText(entityKey);
		container.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View content = LayoutInflater.from(activity).inflate(layoutResId, container, false);
		container.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return container;
	}
}
