package com.jalvofen.scrollview;

import android.view.View;

/**
 * Sizes the children of a side-menu frame: the page content fills the frame, and the transparent
 * placeholder before it is the frame's width less the menu button's, so that with the menu open
 * the button stays in sight to close it again. One body serves both frames, since
 * SizeCallBack and OffLineSizeCallBack declare the same methods.
 */
public class OffLineSizeCallBackForMenu implements SizeCallBack, OffLineSizeCallBack {

	private View menuBtn;

	private int menuBtnWidth;

	public OffLineSizeCallBackForMenu(View menuBtn) {
		this.menuBtn = menuBtn;
	}

	@Override
	public void onGlobalLayout() {
		menuBtnWidth = menuBtn.getMeasuredWidth();
	}

	@Override
	public void getViewSize(int position, int width, int height, int[] dims) {
		dims[0] = width;
		dims[1] = height;
		// Position 0 is the placeholder that opens the menu.
		if (position == 0) {
			dims[0] = width - menuBtnWidth;
		}
	}
}
