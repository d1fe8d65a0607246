/*
 * Robolectric tests for the map screen, which is reached by opening the concert entry through
 * WebViewActivityTest's helpers, sending its showmap link to the page and taking the started
 * screen with AppHost.follow. One test checks the marker and the map's centre and zoom. Two tests
 * swap in a Geocoder shadow through @Config and check that the Find Address menu item either sends
 * a geo: VIEW intent or starts nothing. tearDown resets AppHost after every test, so each test
 * starts from a fresh host.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.maps.ItemOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

	/**
	 * the device's geocoding service: knows one address, at the harbour
	 */
	@Implements(Geocoder.class)
	public static class HarbourGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Only the exact point 54.5, -3.25 matches, which is the concert marker's point
			// asserted below. Any other query gets an empty list, so the map finds this address
			// only if it asks for those coordinates.
			if (latitude != 54.5 || longitude != -3.25) {
				return Collections.emptyList();
			}
			Address address = new Address(Locale.UK);
			// The address line and locality are what the test below expects to see joined with a
			// space into the geo query "1 Quay Street Harbourtown".
			address.setAddressLine(0, "1 Quay Street");
			address.setLocality("Harbourtown");
			return Collections.singletonList(address);
		}
	}

	/**
	 * a device with no geocoding service behind its Geocoder
	 */
	@Implements(Geocoder.class)
	public static class NoGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Null rather than an empty list models a Geocoder with no service behind it; the test
			// below expects the map to start nothing and stay open.
			return null;
		}
	}

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	/**
	 * opens the concert entry's page and taps its Show Map button
	 */
	private static MapViewActivity openMap() throws Exception {
		// Row 0 of the served feed is the concert entry, whose page carries the Show Map link.
		WebViewActivity web = (WebViewActivity) WebViewActivityTest.openEntry(0);
		WebViewActivityTest.followLink(web, "showmap://this-does-not-matter");
		return (MapViewActivity) AppHost.follow();
	}

	@Test
	public void showsMarkerAtEntryPoint() throws Exception {
		MapView map = (MapView) openMap().findViewById(R.id.feed_map_view);

		OverlayItem marker = ((ItemOverlay) map.getOverlays().get(0)).getItem(0);
		// E6 values are degrees times one million, so 54.5 becomes 54500000 and -3.25 becomes
		// -3250000.
		assertEquals(54500000, marker.getPoint().getLatitudeE6());
		assertEquals(-3250000, marker.getPoint().getLongitudeE6());
		assertEquals("Harbour concert tonight", marker.getTitle());
		MapController controller = map.getController();
		assertEquals(54500000, controller.getCenter().getLatitudeE6());
		assertEquals(-3250000, controller.getCenter().getLongitudeE6());
		// A latitude span of 10000 in E6 units is 0.01 degrees.
		assertEquals(10000, controller.getLatitudeSpanE6());
	}

	@Test
	@Config(shadows = HarbourGeocoder.class)
	public void findAddressOpensGeoQueryOutside() throws Exception {
		MapViewActivity map = openMap();

		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(Shadows.shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		Intent geo = WebViewActivityTest.nextStarted();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:0,0?q=1 Quay Street Harbourtown", geo.getDataString());
	}

	@Test
	@Config(shadows = NoGeocoder.class)
	public void findAddressWithNoGeocodingServiceStaysOnTheMap() throws Exception {
		MapViewActivity map = openMap();

		assertTrue(Shadows.shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		// nextStarted returns null when the queue of started intents is empty.
		assertNull(WebViewActivityTest.nextStarted());
		assertFalse(map.isFinishing());
	}
}
