/*
 * Public-field holder for two ImageViews and one TextView; no logic.
 */
package com.jalvofen.entity;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	public ImageView iv;
	public ImageView iv1;
	public TextView tv;
}
