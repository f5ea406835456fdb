package com.jalvofen.scrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Sliding side-menu frame of the offline screens: the same frame as the online screens' one.
 */
public class OffLineMenuHorizontalScrollView extends MenuHorizontalScrollView {

	public OffLineMenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
