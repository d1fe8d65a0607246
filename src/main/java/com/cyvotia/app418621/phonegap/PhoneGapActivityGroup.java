/*
 * Activity group that starts PhoneGapActivity inside itself with a copy of its own extras, then
 * shows that child's window decor view as its content.
 */
package com.cyvotia.app418621.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

public class PhoneGapActivityGroup extends ActivityGroup {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		
		// Id under which the local activity manager tracks the child.
		String name = "PhoneGapActivity";
		
		Intent intent= new Intent(this, PhoneGapActivity.class);
		intent.putExtras(this.getIntent().getExtras());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setContentView(getLocalActivityManager().startActivity(name, intent).getDecorView());
		
	}
}
