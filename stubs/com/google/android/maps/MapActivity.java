// Stand-in for the Google Maps v1 API (com.google.android.maps), not served by any registry: only the members the app calls.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
