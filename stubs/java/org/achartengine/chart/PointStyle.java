/*
 * Plain stand-in for achartengine's org.achartengine.chart.PointStyle (the library is not served on
 * Maven Central). Only the constant this app uses; the stand-in chart draws no point marks.
 */
package org.achartengine.chart;

public enum PointStyle {
	POINT
}
