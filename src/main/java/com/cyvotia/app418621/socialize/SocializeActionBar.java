/*
 * Builds the view for a layout. It wraps the layout in a Socialize action bar for the given URL
 * when social features are enabled and both a consumer key and a consumer secret are configured.
 * In every other case, including when any exception is thrown, the layout is inflated plainly.
 */
package com.cyvotia.app418621.socialize;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.config.AppConfig;
import com.cyvotia.app418621.util.StringUtils;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocializeActionBar {
	public static View inflateActionBar(Activity activity, int layoutId, String url) {
		try {
			AppConfig conf = ComponentManager.getInstance().getPreferences().getConfig();
			
			
			// validate socialize is enabled for this application
			if (conf.getSocialEnabled()) {
				if (!url.startsWith("http://") && !url.startsWith("https://"))
					url = "http://" + url;
				
				String consumerKey = conf.getSocialConsumerKey();
				String consumerSecret = conf.getSocialConsumerSecret();
				String fbAppId = conf.getThirdPartyKey();
				if (!StringUtils.isEmpty(consumerKey) && !StringUtils.isEmpty(consumerSecret)) {
					SocializeUI.getInstance().setSocializeCredentials(
							consumerKey, consumerSecret);

					// The Facebook app id is optional, and without it only the Socialize
					// credentials are set.
					if (!StringUtils.isEmpty(fbAppId))
						SocializeUI.getInstance().setFacebookAppId(fbAppId);
					
					ActionBarOptions options = new ActionBarOptions();
					options.setAddScrollView(false);
					
					return SocializeUI.getInstance().showActionBar(
							activity, layoutId, url,
							options, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();		
		}
		// default
		LayoutInflater inflater = (LayoutInflater) 
		activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutId, null);
	}
}
