/*
 * Activity that only shows the fortestsonly layout in BaseActivity's title-less window.
 */
package com.cyvotia.app418621.activity;

import android.os.Bundle;

import com.cyvotia.app418621.R;

public class EmptyActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}

}
