package com.cyvotia.app418621.phonegap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvotia.app418621.config.ModuleConfig;
import com.cyvotia.app418621.section.SectionItemClickListener;

/**
 * Instead of opening the section itself, reports its list position as the result code and closes.
 */
public final class FinishOnSelectListener extends SectionItemClickListener {

	public FinishOnSelectListener(Activity activity, View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openSection(final ModuleConfig module, final int position) {
		// The caller receives the tapped row index as resultCode, with an intent that tells
		// position 0 apart from Back's RESULT_CANCELED.
		activity.setResult(position, new Intent());
      	activity.finish();
      	activity.overridePendingTransition(0,0);			
	}

}
