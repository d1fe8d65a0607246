/*
 * Shows one point on a Google map and can open a map app on its street address. onCreate parses
 * the "lat" and "long" extras and converts them to integer microdegrees for a GeoPoint. It centres
 * and zooms the map there and adds one captioned marker through ItemOverlay. The find-address menu
 * item reverse-geocodes the stored coordinates and launches a geo: view intent, and any result for
 * request 9000 finishes the activity.
 */
package com.cyvotia.app418621.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.AddressFormatter;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.maps.ItemOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{

	/**
	 * Kept as fields so the find-address menu item geocodes the same point that is shown on the
	 * map.
	 */
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
		    WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);
		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);

		String sLong = getIntent().getExtras().getString("long");
		String sLat = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");

		// A missing extra (NullPointerException) or a non-numeric one (NumberFormatException)
		// throws here and ends onCreate.
		longitude = Double.parseDouble(sLong);
		latitude = Double.parseDouble(sLat);

		// GeoPoint takes integer microdegrees: latitude 51.5074 becomes 51507400, and intValue
		// drops any fraction toward zero.
		Double dLong = longitude * 1E6;
		Double dLat = latitude * 1E6;

		GeoPoint geoPoint = new GeoPoint(dLat.intValue(), dLong.intValue());

		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = getResources().getDrawable(R.drawable.maps_icon);
		ItemOverlay itemOverlay = new ItemOverlay(drawable);

		OverlayItem overlayItem = new OverlayItem(geoPoint, caption, caption);
		mapView.getController().animateTo(geoPoint);
		// Spans are also in microdegrees, so 10000 is 0.01 degree of latitude and of longitude.
		mapView.getController().zoomToSpan(10000, 10000);
		itemOverlay.addItem(overlayItem);

		mapOverlays.add(itemOverlay);
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
		case R.id.mnu_find_address:
			// The default locale decides the language and format of the returned address.
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());

			try
			{
				// At most one address is requested, since only the first is used.
				List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
				// Only the first geocoder result is used; with none (or no geocoding service), no map is launched.
				if (addresses != null && addresses.size() > 0)
				{
					String addressString = AddressFormatter.formatAddress(addresses.get(0));

					// The formatted address becomes the query of a geo: URI; the 0,0 point means
					// the receiving map app searches by that query instead of using coordinates.
					String geoString = "geo:0,0?q=" + addressString;
					Uri geoUri = Uri.parse(geoString);
					Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
					startActivity(intent);
				}
			}
			catch (IOException e)
			{
				ErrorLog.logError(e);
			}

			// The item counts as handled even when no address was found or geocoding threw.
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 9000 closes the map, whatever its result code or data.
		if( requestCode == 9000 )
		{
			finish();
		}
	}

}
