package com.jalvofen.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势滑动识别：把一次快速滑动(fling)换算成方向，交给OnGestureResult。
 * 1 上滑，2 向左滑(下一时段)，3 下滑，4 向右滑(上一时段)
 */
public class GestureSlideExt {
	private static final int UP = 1;
	/** Finger moves from right to left: the callers show the next period. */
	private static final int NEXT = 2;
	private static final int DOWN = 3;
	/** Finger moves from left to right: the callers show the previous period. */
	private static final int PREVIOUS = 4;

	/** A fling shorter than this, in dp, is ignored. */
	private static final int MIN_DISTANCE_DP = 50;

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}

	private Context context;
	private OnGestureResult onGestureResult;

	public GestureSlideExt(Context context, OnGestureResult onGestureResult) {
		this.context = context;
		this.onGestureResult = onGestureResult;
	}

	public GestureDetector Buile() {
		final float minDistance = MIN_DISTANCE_DP
				* context.getResources().getDisplayMetrics().density;
		return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			// The touch listeners return onTouchEvent's result; true on ACTION_DOWN keeps the
			// rest of the gesture coming to the detector.
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				int direction;
				if (Math.abs(dx) >= Math.abs(dy)) {
					if (Math.abs(dx) < minDistance) {
						return false;
					}
					direction = dx < 0 ? NEXT : PREVIOUS;
				} else {
					if (Math.abs(dy) < minDistance) {
						return false;
					}
					direction = dy < 0 ? UP : DOWN;
				}
				onGestureResult.onGestureResult(direction);
				return true;
			}
		});
	}
}
