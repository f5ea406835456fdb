/*
 * Subclasses the image loader's RoundedBitmapDisplayer and passes the corner radius, and an
 * optional margin, in pixels straight through; LoadImageUtil uses radius 5.
 */
package com.jalvofen.util;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 实现图片圆角显示
 */
public class RoundedClipedBitmapDisplayer extends RoundedBitmapDisplayer{

	public RoundedClipedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	public RoundedClipedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
		super(cornerRadiusPixels, marginPixels);
	}

}
