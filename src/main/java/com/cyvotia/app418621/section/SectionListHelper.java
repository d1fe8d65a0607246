/*
 * Wires an activity's section list to a fresh SectionAdapter and the given click listener. The
 * adapter is also kept in a static field, which each call replaces.
 */
package com.cyvotia.app418621.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app418621.R;

public final class SectionListHelper {

	private static SectionAdapter adapter;
	
	public static final void setupSectionList(Activity activity, SectionItemClickListener listener) {
		ListView sectionList = ((ListView)activity.findViewById(R.id.section_list));
        adapter = new SectionAdapter(activity);
		sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(listener);
	}
	
}
