/*
 * Plain stand-in for achartengine's org.achartengine.GraphicalView (the library is not served on
 * Maven Central). A plain View that draws each series of its dataset as a polyline (line chart) or
 * as bars (bar chart) in its series renderer's colour, within the renderer's axis ranges (a bound
 * left unset is taken from the data), with the renderer's x text labels below. Nothing more: no
 * grid, axes, titles, legend, pan or zoom.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final boolean mBars;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	/**
	 * Takes the dataset, renderer and a bar flag directly and is package-private, so it is built
	 * through ChartFactory; achartengine's GraphicalView is built from a chart object with public
	 * GraphicalView(Context, AbstractChart) and draws through that chart.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, boolean bars) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mBars = bars;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = mRenderer.getLabelsTextSize();
		float left = textSize * 2;
		float right = getWidth() - textSize * 2;
		float top = textSize;
		float bottom = getHeight() - textSize * 2;
		if (right <= left || bottom <= top) {
			return;
		}

		// Data bounds, used for any axis bound the renderer leaves unset.
		double dataMinX = Double.NaN, dataMaxX = Double.NaN, dataMinY = Double.NaN, dataMaxY = Double.NaN;
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			for (int k = 0; k < series.getItemCount(); k++) {
				double x = series.getX(k);
				double y = series.getY(k);
				dataMinX = Double.isNaN(dataMinX) ? x : Math.min(dataMinX, x);
				dataMaxX = Double.isNaN(dataMaxX) ? x : Math.max(dataMaxX, x);
				dataMinY = Double.isNaN(dataMinY) ? y : Math.min(dataMinY, y);
				dataMaxY = Double.isNaN(dataMaxY) ? y : Math.max(dataMaxY, y);
			}
		}
		double minX = orElse(mRenderer.getXAxisMin(), dataMinX);
		double maxX = orElse(mRenderer.getXAxisMax(), dataMaxX);
		double minY = orElse(mRenderer.getYAxisMin(), dataMinY);
		double maxY = orElse(mRenderer.getYAxisMax(), dataMaxY);
		if (Double.isNaN(minX) || Double.isNaN(maxX) || Double.isNaN(minY) || Double.isNaN(maxY)) {
			return;
		}
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
		double xScale = (right - left) / (maxX - minX);
		double yScale = (bottom - top) / (maxY - minY);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mRenderer.getAxesColor());
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			double x = label.getKey();
			if (x >= minX && x <= maxX) {
				canvas.drawText(label.getValue(), (float) (left + (x - minX) * xScale),
						bottom + textSize * 1.5f, mPaint);
			}
		}

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		int count = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
		for (int i = 0; i < count; i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(i);
			mPaint.setColor(seriesRenderer.getColor());
			if (mBars) {
				mPaint.setStyle(Paint.Style.FILL);
				float half = (float) (xScale / (1 + mRenderer.getBarSpacing()) / 2);
				float base = (float) (bottom - (Math.max(minY, Math.min(0, maxY)) - minY) * yScale);
				for (int k = 0; k < series.getItemCount(); k++) {
					float px = (float) (left + (series.getX(k) - minX) * xScale);
					float py = (float) (bottom - (series.getY(k) - minY) * yScale);
					canvas.drawRect(px - half, Math.min(py, base), px + half, Math.max(py, base), mPaint);
				}
			} else {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
				mPath.reset();
				for (int k = 0; k < series.getItemCount(); k++) {
					float px = (float) (left + (series.getX(k) - minX) * xScale);
					float py = (float) (bottom - (series.getY(k) - minY) * yScale);
					if (k == 0) {
						mPath.moveTo(px, py);
					} else {
						mPath.lineTo(px, py);
					}
				}
				canvas.drawPath(mPath, mPaint);
			}
		}
		canvas.restore();
	}

	private static double orElse(double value, double fallback) {
		return Double.isNaN(value) ? fallback : value;
	}
}
