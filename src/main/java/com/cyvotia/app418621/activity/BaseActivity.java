/*
 * Base for the app's activities: it removes the title bar on create and exposes one Handler built
 * with this activity, plus a handleMessage hook that subclasses override and that does nothing by
 * default.
 */
package com.cyvotia.app418621.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity
{

	private Handler handler = new BaseActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android accepts requestWindowFeature only before content is added, and subclasses call
		// setContentView only after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void handleMessage(Message msg)
	{
		//empty
	}

	public final Handler getHandler()
	{
		return handler;
	}

}
