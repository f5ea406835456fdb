/*
 * Plain stand-in for achartengine's org.achartengine.model.XYSeries (the library is not served on
 * Maven Central). Holds one series' points in the order they were added.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final List<Double> mX = new ArrayList<Double>();
	private final List<Double> mY = new ArrayList<Double>();

	public XYSeries(String title) {
	}

	public synchronized void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	public synchronized void clear() {
		mX.clear();
		mY.clear();
	}

	public synchronized int getItemCount() {
		return mX.size();
	}

	public synchronized double getX(int index) {
		return mX.get(index);
	}

	public synchronized double getY(int index) {
		return mY.get(index);
	}
}
