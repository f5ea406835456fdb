/*
 * Plain public-field holder pairing one ImageView with one TextView.
 */
package com.jalvofen.entity;

import android.widget.ImageView;
import android.widget.TextView;

public class ModelSelectViewHolder
{
	public ImageView iv;
	public TextView tv;
}
