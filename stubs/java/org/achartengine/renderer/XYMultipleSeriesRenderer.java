/*
 * Plain stand-in for achartengine's org.achartengine.renderer.XYMultipleSeriesRenderer (the library
 * is not served on Maven Central). Keeps the chart-wide settings this app sets; the stand-in view
 * reads the axis ranges, the x text labels, the label text size and colour, and the bar spacing.
 * An axis bound left unset is NaN and the view takes it from the data.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> mSeriesRenderers = new ArrayList<XYSeriesRenderer>();
	/** One label per x value: a label added again at the same x replaces the old one. */
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();

	private double mXAxisMin = Double.NaN;
	private double mXAxisMax = Double.NaN;
	private double mYAxisMin = Double.NaN;
	private double mYAxisMax = Double.NaN;
	private float mLabelsTextSize = 10f;
	private int mAxesColor = Color.LTGRAY;
	private double mBarSpacing;

	private int mXLabels = 5;
	private String mYTitle = "";
	private float mAxisTitleTextSize = 12f;
	private boolean mShowGrid;
	private boolean mShowGridX;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private int mMarginsColor;
	private int mBackgroundColor;
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	private boolean mShowLegend = true;
	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;
	private boolean mInScroll;

	public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
		mSeriesRenderers.add(renderer);
	}

	public synchronized int getSeriesRendererCount() {
		return mSeriesRenderers.size();
	}

	public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
		return mSeriesRenderers.get(index);
	}

	public synchronized void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	/** A copy of the x text labels, ordered by x. */
	public synchronized Map<Double, String> getXTextLabels() {
		return new TreeMap<Double, String>(mXTextLabels);
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	/** The gap between bars, as a part of the bar width. */
	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public double getBarSpacing() {
		return mBarSpacing;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public void setShowGridX(boolean showGridX) {
		mShowGridX = showGridX;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void setShowLegend(boolean showLegend) {
		mShowLegend = showLegend;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		mZoomXEnabled = enabledX;
		mZoomYEnabled = enabledY;
	}

	public void setInScroll(boolean inScroll) {
		mInScroll = inScroll;
	}
}
