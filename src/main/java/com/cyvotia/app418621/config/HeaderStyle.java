/*
 * Holds the header and list colours read from the configuration, plus whether a header image is
 * used, and applies the header to an activity's title views. ConfigLoader sets every colour and
 * the image flag, so the initializer's white and black values apply only to instances built some
 * other way. applyTo picks one of three layouts: hidden in landscape, the packaged header
 * drawable, or text on the header background colour.
 */
package com.cyvotia.app418621.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app418621.R;

public final class HeaderStyle
{
	private int headerBg;
	private int sectionHeaderBg;
	private int headerTitleBg;
	private int rowDesc;
	private int rowTitle;
	private String colorString;
	private boolean hasImage;
	private String headerImage;
	
	{
		this.headerBg = Color.WHITE;
		this.sectionHeaderBg = Color.WHITE;
		this.headerTitleBg = Color.BLACK;
		this.rowDesc = Color.BLACK;
		this.rowTitle = Color.BLACK;
		// Loaded configs replace this with an "rgb(r,g,b)" string built from the row title colour.
		this.colorString = "#000000";
		this.hasImage = false;
	}
	
	public HeaderStyle()
	{
	}
	
	public final void setHeaderBg(int headerBg)
	{
		this.headerBg = headerBg;
	}

	public final void setSectionHeaderBg(int sectionHeaderBg)
	{
		this.sectionHeaderBg = sectionHeaderBg;
	}

	public final void setHeaderTitleBg(int headerTitleBg)
	{
		this.headerTitleBg = headerTitleBg;
	}

	public final int getRowDesc()
	{
		return rowDesc;
	}

	public final void setRowDesc(int rowDesc)
	{
		this.rowDesc = rowDesc;
	}

	public final int getRowTitle()
	{
		return rowTitle;
	}

	public final void setRowTitle(int rowTitle)
	{
		this.rowTitle = rowTitle;
	}

	public final String getColorString()
	{
		return colorString;
	}

	public final void setColorString(String colorString)
	{
		this.colorString = colorString;
	}

	public final void setHasImage(boolean hasImage)
	{
		this.hasImage = hasImage;
	}

	public final void setHeaderImage(String headerImage)
	{
		this.headerImage = headerImage;
	}

	public final void applyTo(Activity activity, String headerText)
	{
	    // The activity's layout must contain titletext and titleimage. Otherwise findViewById
	    // returns null and the calls below throw.
	    TextView tv = (TextView)activity.findViewById(R.id.titletext);
	    ImageView iv = (ImageView)activity.findViewById(R.id.titleimage);
	    
	    // Landscape takes priority over the image flag: both views are hidden and the window goes
	    // fullscreen. No branch here clears that flag again.
	    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	    	iv.setVisibility(View.GONE);
	    	tv.setVisibility(View.GONE);
	    	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    else if (this.hasImage)
	    {
	        tv.setVisibility(View.GONE);
	        // Shows the drawable packaged with the app, so the stored headerImage string is not
	        // used here.
	        iv.setImageResource(R.drawable.header);
	        iv.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	iv.setVisibility(View.GONE);
	    	tv.setVisibility(View.VISIBLE);
	        tv.setText(headerText);
	        tv.setBackgroundColor(this.headerBg);
	    }
	}
}
