/*
 * Plain stand-in for achartengine's org.achartengine.ChartFactory (the library is not served on
 * Maven Central). Builds the stand-in GraphicalView for the chart kinds this app asks for.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {

	private ChartFactory() {
	}

	public static GraphicalView getLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer, false);
	}

	/** The type is accepted but not used: with the app's single series, both types draw the same bars. */
	public static GraphicalView getBarChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		return new GraphicalView(context, dataset, renderer, true);
	}

	/**
	 * The stand-in has no chart activity, so this is a plain Intent naming no component, with the
	 * bar type as an extra. The app drops the result.
	 */
	public static Intent getBarChartIntent(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		return new Intent().putExtra("type", type.name());
	}
}
