/*
 * Click handler for the section list. It closes the sliding drawer if one is present, detaches any
 * banner load listener from the ad view, and then opens the tapped module. The module is looked up
 * by position in the handler's own copy of the configured modules, taken the same way as
 * SectionAdapter's. Subclasses change what opening means by overriding openSection.
 */
package com.cyvotia.app418621.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.config.ModuleConfig;
import com.cyvotia.app418621.services.ContentSwitcher;

import java.util.ArrayList;
import java.util.List;

public class SectionItemClickListener implements AdapterView.OnItemClickListener {

	protected Activity activity;
	private List sections;
	private View adView;
	
	public SectionItemClickListener(Activity activity, View adView) {
		this.activity = activity;
        sections = new ArrayList(ComponentManager.getInstance().getPreferences().getConfig().getModules().values());
        this.adView = adView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
    	SlidingDrawer slider = ((SlidingDrawer) activity.findViewById(R.id.slider));
    	if (slider != null) {
			slider.close();
    	}
    	if (adView != null) {
    		ComponentManager.getInstance().getAds().bindAd(adView, null); // remove existing listener on touch of item from Section
    	}
    	final ModuleConfig module = (ModuleConfig) sections.get(position);
		openSection(module, position);
	}

	protected void openSection(final ModuleConfig module, final int position) {
			// Opening needs the activity to be a BaseActivity, because it is cast before being
			// handed to the router; any other activity throws ClassCastException.
			int viewId = ContentSwitcher.viewIdFor(module.getType());
			ComponentManager.getInstance().getRouter()
			.openLink((BaseActivity) activity, module.getUrl(), module
					.getName(), viewId);
	}
}
