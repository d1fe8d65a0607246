// Stand-in for the Socialize SDK (com.socialize.ui), not served by any registry: only the members the app calls.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
	public void setAddScrollView(boolean addScrollView) {
	}
}
