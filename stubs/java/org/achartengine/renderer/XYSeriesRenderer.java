/*
 * Plain stand-in for achartengine's org.achartengine.renderer.XYSeriesRenderer (the library is not
 * served on Maven Central). Keeps the settings this app sets; the stand-in view reads colour and
 * line width only.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private float mLineWidth = 1f;
	private boolean mFillBelowLine;
	private int mFillBelowLineColor;
	private PointStyle mPointStyle = PointStyle.POINT;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setFillBelowLine(boolean fill) {
		mFillBelowLine = fill;
	}

	public void setFillBelowLineColor(int color) {
		mFillBelowLineColor = color;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}
}
