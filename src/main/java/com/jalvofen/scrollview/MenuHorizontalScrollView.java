package com.jalvofen.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalvofen.R;

/**
 * Sliding side-menu frame of the online and offline screens. It lies over the menu (ly_menu) and
 * holds, side by side, a transparent placeholder and the page content. Closed, it is scrolled to the content;
 * open, it is scrolled to the start, so the menu shows through the placeholder and a strip of the
 * content stays beside it. Only the menu button moves it: the finger does not drag it, so the
 * content keeps its own swipes.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	private View menu;

	private View menuBtn;

	// Width of the placeholder: how far the content slides when the menu opens.
	private int menuWidth;

	private boolean menuOut;

	// Set once the children are sized; the next layout scrolls to the content.
	private boolean scrollToContent;

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * Lays the children out in a row (placeholder first, then the content) and sizes them through
	 * the callback once this frame has its size.
	 */
	public void initViews(View[] children, SizeCallBack sizeCallBack, LinearLayout menu) {
		this.menu = menu;
		menuOut = false;
		menu.setVisibility(INVISIBLE);
		LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.HORIZONTAL);
		removeAllViews();
		addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		for (View child : children) {
			// Shown once sized, so the content does not appear at a wrong width first.
			child.setVisibility(INVISIBLE);
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(
				new SizeListener(parent, children, sizeCallBack));
	}

	/**
	 * The button that opens and closes the menu; it stays highlighted while the menu is open.
	 */
	public void setMenuBtn(View menuBtn) {
		this.menuBtn = menuBtn;
	}

	/**
	 * Opens the menu when closed and closes it when open.
	 */
	public void clickMenuBtn() {
		if (menuOut) {
			smoothScrollTo(menuWidth, 0);
		} else {
			menu.setVisibility(VISIBLE);
			smoothScrollTo(0, 0);
		}
		menuOut = !menuOut;
		if (menuBtn != null) {
			menuBtn.setBackgroundResource(menuOut ? R.drawable.common_buttom_press : 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollToContent) {
			scrollToContent = false;
			scrollTo(menuWidth, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Closed again: the menu is hidden under the content.
		if (!menuOut && menu != null && l >= menuWidth) {
			menu.setVisibility(INVISIBLE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With the menu open, a touch on the placeholder is left to the menu underneath.
		if (menuOut && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() < menuWidth - getScrollX()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	private class SizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private ViewGroup parent;
		private View[] children;
		// The first pass sizes the content to this frame; the second one reads the menu button
		// again at its final width and sizes the placeholder from it.
		private int passes;
		private SizeCallBack sizeCallBack;

		SizeListener(ViewGroup parent, View[] children, SizeCallBack sizeCallBack) {
			this.parent = parent;
			this.children = children;
			this.sizeCallBack = sizeCallBack;
		}

		@Override
		public void onGlobalLayout() {
			if (++passes == 2) {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			sizeCallBack.onGlobalLayout();
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			int[] dims = new int[2];
			for (int i = 0; i < children.length; i++) {
				sizeCallBack.getViewSize(i, w, h, dims);
				if (i == 0) {
					menuWidth = dims[0];
				}
				children[i].setVisibility(VISIBLE);
				parent.updateViewLayout(children[i], new LinearLayout.LayoutParams(dims[0], dims[1]));
			}
			scrollToContent = true;
		}
	}
}
