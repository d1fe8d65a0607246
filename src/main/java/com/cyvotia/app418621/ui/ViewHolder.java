/*
 * Plain holder of one row's views and of the Entity the row shows; all fields are public and set
 * by the code that builds the row, and there is no logic here.
 */
package com.cyvotia.app418621.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app418621.feed.components.Entity;

/**
 * The views of one list row, kept in the row's tag so a recycled row is not looked up again.
 */
public final class ViewHolder {
	public ViewGroup container;
	public ImageView icon;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
	public TextView title;
	public TextView summary;
	public TextView author;
	public TextView pubDate;
	public Entity entity;
}
