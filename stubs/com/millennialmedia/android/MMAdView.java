// Stand-in for the Millennial Media ad SDK (com.millennialmedia.android), not served by any registry: only the members the app calls.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

/** An empty banner view that keeps its apid and counts ad requests; fetches nothing. */
public class MMAdView extends FrameLayout {
	private final String apid;
	private int adRequests;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval,
			Hashtable<String, String> metadata) {
		// adType, refreshInterval and metadata are ignored here; the SDK uses them when requesting
		// ads.
		super(activity);
		this.apid = apid;
	}

	public void callForAd() {
		adRequests++;
	}

	/** How many times callForAd() was called. */
	public int getAdRequestCount() {
		return adRequests;
	}
}
