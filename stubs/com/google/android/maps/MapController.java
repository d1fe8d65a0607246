// Stand-in for the Google Maps v1 API (com.google.android.maps), not served by any registry: only the members the app calls.
package com.google.android.maps;

/** Records the centre and span it is asked for; moves nothing. */
public class MapController {
	private GeoPoint center;
	private int latitudeSpanE6;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/**
	 * The longitude span is dropped here; the Maps API zooms to fit both spans.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpanE6 = latSpanE6;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getLatitudeSpanE6() {
		return latitudeSpanE6;
	}
}
