/*
 * Full-screen activity with no title bar that shows index.html from the bundled assets in a
 * WebView with JavaScript on.
 */
package com.cyvotia.app418621.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows the web app bundled in the assets' www folder, with JavaScript on.
 */
public class PhoneGapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView on the next lines; asking after
		// content is set makes the window throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/www/index.html");
	}
}
