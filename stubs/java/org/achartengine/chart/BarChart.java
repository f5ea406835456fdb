/*
 * Plain stand-in for achartengine's org.achartengine.chart.BarChart (the library is not served on
 * Maven Central). Only the nested Type that this app passes to ChartFactory.getBarChartView.
 */
package org.achartengine.chart;

public final class BarChart {

	private BarChart() {
	}

	/** How bars of several series are laid out; the app draws one series, so both look the same here. */
	public enum Type {
		DEFAULT, STACKED
	}
}
