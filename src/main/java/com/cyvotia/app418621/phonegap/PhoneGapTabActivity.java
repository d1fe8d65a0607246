package com.cyvotia.app418621.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.section.SectionListHelper;

public class PhoneGapTabActivity extends TabActivity {
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        // Zero turns off window animations for this activity.
        getWindow().setWindowAnimations(0);
        
        
        // A missing section extra leaves the slider text as the layout sets it.
        String sectionName = this.getIntent().getExtras().getString("section");
        if (sectionName != null) {
        	((TextView) this.findViewById(R.id.slider_text)).setText(sectionName);
        }

        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
   		intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
   		// Extras pass on to the group and from there to PhoneGapActivity.
   		intent.putExtras(this.getIntent().getExtras());
   		
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup",
                          res.getDrawable(R.drawable.icon))
                      .setContent(intent);
        // Only one tab, which hosts the PhoneGap content through PhoneGapActivityGroup.
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);
        LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
        if (ComponentManager.getInstance().getAds().isEnabled()) {
        	adView = ComponentManager.getInstance().getAds().createAdView(this, adMarker);
            // adView must be assigned before this listener is registered, because the listener
            // reads activity.adView when the banner loads.
	    	ComponentManager.getInstance().getAds().bindAd(adView, new AdLayoutListener(this, adMarker));
        }
   		// A section tap finishes this activity and returns its position rather than opening the
   		// section here.
   		SectionListHelper.setupSectionList(this, new FinishOnSelectListener(this, adView));
   		 

        
    }
    
    @Override
    protected void onDestroy() {
		if (adView != null) {
			// A banner that has not loaded yet was never added to the ad marker.
			if (adView.getParent() != null) {
				((ViewGroup)adView.getParent()).removeView(adView);
			}
        	if (adView instanceof WebView) {
        		((WebView)adView).destroy();
        	}
        	adView = null;
        }
    	super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    	super.finish();
    	// Called right after finish so the close shows no transition.
    	this.overridePendingTransition(0,0);
    }
    
}
