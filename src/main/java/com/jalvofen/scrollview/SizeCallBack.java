/*
 * Callback for reporting a view's size at a position, and global layout.
 */
package com.jalvofen.scrollview;

public interface SizeCallBack {
	public void getViewSize(int position,int width ,int height, int[] dims);

	public void onGlobalLayout();
}
