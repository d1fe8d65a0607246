/*
 * Records the default display's metrics and the app Resources once in init. The getters return
 * those snapshots, or null before init, and nothing here updates them later.
 */
package com.cyvotia.app418621.services;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayInitializer extends BaseService {

	private DisplayMetrics metrics;
	private Resources resources;

	@SuppressWarnings("deprecation")
	@Override
	protected final boolean init(Context context) {
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		resources = context.getResources();
		
		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}

	public final Resources getResources() {
		return resources;
	}
	
}
