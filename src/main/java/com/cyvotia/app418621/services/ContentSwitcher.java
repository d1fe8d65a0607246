/*
 * Switches the main ViewFlipper, with fade animations, to the child for a content type. viewIdFor
 * turns a type name into an id, and showView or showViewWithTag find that child and display it.
 * init succeeds only when given an Activity whose layout has the flipper; ensureFlipper retries
 * the lookup later if the flipper was missing.
 */
package com.cyvotia.app418621.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app418621.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Controlling and abstract API-element for the flipper that holds different 
 * kinds of content.
 */
public final class ContentSwitcher extends BaseService {

	/**
	 * -100 and -101 are not view ids; NavigationRouter.dispatch opens separate activities for
	 * them.
	 */
	private static final Map viewIds;
	static {
		viewIds = new TreeMap();
		viewIds.put("album", R.id.albumview); 
		viewIds.put("rss", R.id.feedview); 
		viewIds.put("message", -101); 
		viewIds.put("html", -100); 
	}
	
	private ViewFlipper flipper;
	private Activity activity;

	@Override
	protected final boolean init(Context context) {
		boolean success = false;
		if (context instanceof Activity) {
			activity = (Activity) context;
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			success = flipper != null;
		}
		return success;
	}

	public final View showView(int viewId) {
		return showViewWithTag(viewId, null);
	}

	public final View showViewWithTag(int viewId, Object... obj) {
		ensureFlipper();
		
		ensureFlipper();
		View wantedView = flipper.findViewById(viewId);
		// showView passes null as the whole varargs array, so no tag is set.
		if (obj != null) {
			wantedView.setTag(obj);
		}
		int index = flipper.indexOfChild(wantedView);
		LoggingService.getLogger().info("Showing view " + viewId + " at index " + index);
		flipper.setDisplayedChild(index);
		return wantedView;
	}
	
	public static int viewIdFor(String type) {
		if (type != null && viewIds.containsKey(type)) {
			// Values are boxed Integers, so the raw map needs this cast.
			return ((Integer) viewIds.get(type)).intValue();
		} else { // else default back to rss
			return R.id.feedview;
		}
	}
	
	private void ensureFlipper() {
		if (flipper == null && activity != null) {
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		}
	}
}
