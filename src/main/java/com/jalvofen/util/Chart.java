/*
 * Builds AChartEngine line and bar chart settings from lists of time-stamped readings. Each public
 * method appends one new series and one series renderer to the dataset and multi-series renderer
 * passed to the constructor, then styles them. When the list is non-empty, it also fills the
 * series and sets the axis ranges, the Y title and the X labels. The line charts read times as
 * "hour:minute" text and plot them as fractional hours of a day; the bar charts read the time
 * field as a plain number, or (for the total chart) use it only as label text. The shared dataset
 * and renderer are changed in place, so calling a second method on the same instance adds another
 * series and overwrites the axis settings left by the first.
 */
package com.jalvofen.util;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalvofen.entity.EnergyGraph;
import com.jalvofen.entity.PowerStationInfoGraph;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Keeps no readings of its own, only references to the caller's dataset and renderer and to the
 * series and series renderer added by the latest init call; nothing here synchronizes access to
 * them.
 */
public class Chart {

	/**
	 * The constructor replaces this with the caller's dataset, so every init call appends its
	 * XYSeries to the object the caller later draws.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	/**
	 * Replaced by the constructor argument as well; it holds the axis, grid and label settings for
	 * all series, so the last init call decides the axis ranges and titles.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * Series registered by the latest init call; the methods fill it through this field after
	 * adding it to the dataset.
	 */
	private XYSeries mCurrentSeries;
	/**
	 * Renderer paired with mCurrentSeries; AChartEngine matches series renderers to series by
	 * order of addition, which is why each method adds exactly one of each.
	 */
	private XYSeriesRenderer mCurrentRenderer;

	/**
	 * Stores both objects by reference, so every change the init methods make shows up in the
	 * chart the caller builds from them.
	 */
	public Chart(XYMultipleSeriesDataset mDataset,
			XYMultipleSeriesRenderer mRenderer) {
		super();
		this.mDataset = mDataset;
		this.mRenderer = mRenderer;
	}

	/**
	 * Plots PowerStationInfoGraph power against time of day: x is hours plus minutes over 60, y is
	 * getPower(), and the Y axis starts at the smallest power rather than at zero. With an empty
	 * list only the styling is applied and the series stays empty. Every time must contain a ':'
	 * with numeric text on both sides, or the split and parse calls throw.
	 */
	public void initChart(List<PowerStationInfoGraph> listall) {

		// Single-space title; the legend is switched off further down, so this title does not
		// appear.
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		// Alpha 180 of 255 makes the line and its fill semi-transparent white; the chart
		// background is set to 0 (fully transparent) below, so the view behind shows through.
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		// Panning and zooming are off so the axis ranges set below stay fixed; setInScroll marks
		// the chart as sitting inside a scroll view.
		mRenderer.setPanEnabled(false, false);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		// Black at alpha 70, so the grid stays faint against the translucent fill.
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (listall.size() > 0) {

			// Values are staged as text in data and parsed back later; listy holds the same values
			// as Double only so they can be sorted for the Y axis minimum.
			String[] data = new String[listall.size()];
			String[] time = new String[listall.size()];
			List<Double> listy = new ArrayList<Double>(listall.size());

			for (int i = 0; i < listall.size(); i++) {
				data[i] = String.valueOf(listall.get(i).getPower());
				listy.add(new Double(listall.get(i).getPower()));
				time[i] = listall.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// Turns "H:mm" into fractional hours: "13:30" gives 13 + 30/60 = 13.5 and "06:45"
			// gives 6.75. Only str[0] and str[1] are read, so a third seconds part is ignored.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			// Pairs x and y by index; both come from the same list position, so points keep the
			// input order and are not sorted here.
			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			// The left edge is the whole hour of the first point ("06:15" gives 6), which assumes
			// the list is in time order.
			int startX = Integer.parseInt(listall.get(0).getTime().split(":")[0]);// 图表 左x轴
			// The right edge is one past the last point's hour ("18:40" gives 19). A last hour of
			// 0 is taken as midnight at the end of the day and gives 24, so a series that ends at
			// "00:00" reaches the right edge.
			int endX = 0;// 图表 右x轴

			// 坐标轴X的范围
			if (Integer
					.parseInt(listall.get(listall.size() - 1).getTime().split(":")[0]) == 0) {
				endX = 24;
			} else {
				endX = Integer.parseInt(listall.get(listall.size() - 1)
						.getTime().split(":")[0]) + 1;
			}

			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			Collections.sort(listy);
			// After the ascending sort, index 0 is the smallest value, so readings 2.0, 5.5 and
			// 3.1 start the Y axis at 2.0.
			mRenderer.setYAxisMin(listy.get(0));// y轴最小值 数据最小值
			// The top of the Y axis is 1.2 times the value from GetListMax.CalculationMax; 50
			// gives 60, which leaves room above the curve.
			mRenderer.setYAxisMax(new GetListMax().CalculationMax(listall) * 1.2);// y轴最大值 数据最大值 * 1.2
			mRenderer.setYTitle("Power[kW]");

			mRenderer.setAxisTitleTextSize(11);// 坐标轴标题字体大小
			// Adds the text labels 0:00, 3:00 … 21:00, eight in all, whatever startX and endX are.
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			// Zero numeric X labels, so only the hour text labels are drawn.
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				System.out.println("x=" + x + "," + "y=" + y);
				mCurrentSeries.add(x, y);
			}
		}

	}

	/**
	 * Works like initChart but takes EnergyGraph values, uses the Y title KWh and takes its Y
	 * maximum from CalculationMaxEnergy. Zoom is left at the renderer's current setting because
	 * only panning is disabled here. The Y axis again starts at the smallest value, not at zero.
	 */
	public void initDayEnergyChart(List<EnergyGraph> listall) {

		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (listall.size() > 0) {

			String[] data = new String[listall.size()];
			String[] time = new String[listall.size()];
			// Used only for the sort that gives the Y axis minimum.
			List<Double> listy = new ArrayList<Double>(listall.size());

			for (int i = 0; i < listall.size(); i++) {
				listy.add(new Double(listall.get(i).getPower()));
				data[i] = String.valueOf(listall.get(i).getPower());
				time[i] = listall.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// Same "H:mm" to hours conversion: "09:20" gives 9 + 20/60 ≈ 9.33.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			// Same X range rule as initChart: the first point's hour on the left, and one past the
			// last hour on the right, or 24 when that hour is 0.
			int startX = Integer.parseInt(listall.get(0).getTime().split(":")[0]);// 图表 左x轴
			int endX = 0;// 图表 右x轴
			int p;

			String[] xs = null;

			// 坐标轴X的Label值
			if (Integer
					.parseInt(listall.get(listall.size() - 1).getTime().split(":")[0]) == 0) {
				endX = 24;
			} else {
				endX = Integer.parseInt(listall.get(listall.size() - 1)
						.getTime().split(":")[0]) + 1;
			}

			// Builds one "H:00" text per hour of the axis. startX + i is added as an int before
			// the string joins, so startX 6 and endX 19 give 13 strings, "6:00" to "18:00". p must
			// not be negative, so the last hour may only be earlier than the first when it is 0.
			p = endX - startX;
			xs = new String[p];
			for (int i = 0; i < p; i++) {
				xs[i] = startX + i + ":" + "00";

			}
			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			Collections.sort(listy);
			// The smallest value after sorting becomes the Y axis minimum.
			mRenderer.setYAxisMin(listy.get(0));// y轴最小值 数据最小值
			// Scales the value from CalculationMaxEnergy by 1.2; 200 gives 240.
			mRenderer.setYAxisMax(new GetListMax().CalculationMaxEnergy(listall)
					* 1.2);// y轴最大值 数据最大值 * 1.2
			mRenderer.setYTitle("KWh");
			// The same fixed three-hour labels as initChart; the numeric labels are turned off
			// right after.
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}

		}

	}

	// 日发电量图表
	public void initEchart(List<EnergyGraph> listall) {

		// Daily energy line chart in MWh: each value is divided by 1000.0 before plotting, so 2350
		// becomes 2.35. The Y axis runs from 0 to the CalculationMaxEnergy value, scaled the same
		// way and then multiplied by 1.2. An empty list leaves only the styling.
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (listall.size() > 0) {

			String[] data = new String[listall.size()];
			String[] time = new String[listall.size()];

			for (int i = 0; i < listall.size(); i++) {
				data[i] = String.valueOf(listall.get(i).getPower() / 1000.0);// 数据单位换算 KWh -> MWh
				time[i] = listall.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// Same hour conversion as the other line charts; each hour part is also printed.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				System.out.println(str[0]);
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			// X range follows the same first-hour and last-hour-plus-one rule, with 24 when the
			// last hour is 0.
			int startX = Integer.parseInt(listall.get(0).getTime().split(":")[0]);
			int endX = 0;
			int p;

			String[] xs = null;

			// 坐标轴X的Label值
			if (Integer
					.parseInt(listall.get(listall.size() - 1).getTime().split(":")[0]) == 0) {
				endX = 24;
			} else {
				endX = Integer.parseInt(listall.get(listall.size() - 1)
						.getTime().split(":")[0]) + 1;

			}

			// One "H:00" string per axis hour; this needs endX not below startX.
			p = endX - startX;
			xs = new String[p];
			for (int i = 0; i < p; i++) {
				xs[i] = startX + i + ":" + "00";

			}
			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			// Divides before applying the 1.2 factor so the limit is in the same unit as the
			// points: 3000 gives 3.6.
			mRenderer.setYAxisMax(new GetListMax().CalculationMaxEnergy(listall) / 1000.0 * 1.2);// y轴最大值
			mRenderer.setYTitle("MWh");
			// Fixed labels every three hours from 0:00 to 21:00.
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}

		}

	}

	// 电压图表
	public void initVChart(List<EnergyGraph> list) {
		// Line chart with the Y title V: same time parsing and X range as the other line charts,
		// values plotted as getPower() returns them, and the Y axis from 0 to 1.2 times
		// CalculationMaxEnergy. When the list is non-empty, the first time is printed before
		// anything else.
		if (!list.isEmpty()) {
			System.out.println(list.get(0).getTime() + "timedemo");
		}
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (list.size() > 0) {

			String[] data = new String[list.size()];
			String[] time = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// "H:mm" becomes hours plus minutes over 60: "10:15" gives 10.25.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				System.out.println(str[0]);
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			int startX = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			int endX = 0;
			int p;

			String[] xs = null;

			// 坐标轴X的Label值
			if (Integer.parseInt(list.get(list.size() - 1).getTime().split(":")[0]) == 0) {
				// A last hour of 0 stretches the axis to 24.
				endX = 24;
			} else {
				endX = Integer.parseInt(list.get(list.size() - 1).getTime()
						.split(":")[0]) + 1;

			}

			// p is negative, and the array creation throws, if the last hour is below the first
			// and is not 0.
			p = endX - startX;
			xs = new String[p];
			for (int i = 0; i < p; i++) {
				xs[i] = startX + i + ":" + "00";

			}
			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			// The Y maximum is 1.2 times CalculationMaxEnergy, e.g. 230 gives 276, while the
			// minimum is pinned to 0.
			mRenderer.setYAxisMax(new GetListMax().CalculationMaxEnergy(list) * 1.2);// y轴最大值
			mRenderer.setYTitle("V");
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}

		}

	}

	// 电流图表
	public void initIChart(List<EnergyGraph> list) {
		// Same steps as initVChart, including the printout of the first time; only the Y title
		// differs (A).
		if (!list.isEmpty()) {
			System.out.println(list.get(0).getTime() + "timedemo");
		}
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (list.size() > 0) {

			String[] data = new String[list.size()];
			String[] time = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// Same conversion: "14:50" gives about 14.83.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				System.out.println(str[0]);
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			int startX = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			int endX = 0;
			int p;

			String[] xs = null;

			// 坐标轴X的Label值
			if (Integer.parseInt(list.get(list.size() - 1).getTime().split(":")[0]) == 0) {
				endX = 24;
			} else {
				endX = Integer.parseInt(list.get(list.size() - 1).getTime()
						.split(":")[0]) + 1;

			}

			p = endX - startX;
			xs = new String[p];
			for (int i = 0; i < p; i++) {
				xs[i] = startX + i + ":" + "00";

			}
			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			// 1.2 times the list maximum from CalculationMaxEnergy; the axis starts at 0.
			mRenderer.setYAxisMax(new GetListMax().CalculationMaxEnergy(list) * 1.2);// y轴最大值
			mRenderer.setYTitle("A");
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}

		}

	}

	// 功率P图表
	public void initPChart(List<EnergyGraph> list) {

		// Same steps as initVChart with the Y title kW, without the printout of the first time.
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (list.size() > 0) {

			String[] data = new String[list.size()];
			String[] time = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// Hours plus minutes over 60 for each point.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				System.out.println(str[0]);
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			int startX = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			int endX = 0;
			int p;

			String[] xs = null;

			// 坐标轴X的Label值
			if (Integer.parseInt(list.get(list.size() - 1).getTime().split(":")[0]) == 0) {
				endX = 24;
			} else {
				endX = Integer.parseInt(list.get(list.size() - 1).getTime()
						.split(":")[0]) + 1;

			}

			p = endX - startX;
			xs = new String[p];
			for (int i = 0; i < p; i++) {
				xs[i] = startX + i + ":" + "00";

			}
			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			// The Y axis runs from 0 to 1.2 times CalculationMaxEnergy; 40 gives 48.
			mRenderer.setYAxisMax(new GetListMax().CalculationMaxEnergy(list) * 1.2);// y轴最大值
			mRenderer.setYTitle("kW");
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}

		}

	}

	// 频率F图表
	public void initFChart(List<EnergyGraph> list) {

		// Same steps as initPChart with the Y title HZ.
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (list.size() > 0) {

			String[] data = new String[list.size()];
			String[] time = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// Same fractional-hour conversion as the other line charts.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				System.out.println(str[0]);
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			int startX = Integer.parseInt(list.get(0).getTime().split(":")[0]);
			int endX = 0;
			int p;

			String[] xs = null;

			// 坐标轴X的Label值
			if (Integer.parseInt(list.get(list.size() - 1).getTime().split(":")[0]) == 0) {
				endX = 24;
			} else {
				endX = Integer.parseInt(list.get(list.size() - 1).getTime()
						.split(":")[0]) + 1;

			}

			p = endX - startX;
			xs = new String[p];
			for (int i = 0; i < p; i++) {
				xs[i] = startX + i + ":" + "00";

			}
			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			// With values near 50 the 0 minimum and the 1.2 factor put the top near 60, so the
			// curve sits in the upper part of the chart.
			mRenderer.setYAxisMax(new GetListMax().CalculationMaxEnergy(list) * 1.2);// y轴最大值
			mRenderer.setYTitle("HZ");
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}

		}

	}

	// 温度T图表日
	public void initTChart(List<EnergyGraph> listall) {
		// Same steps as initVChart with the Y title ℃, including the printout of the first time.
		if (!listall.isEmpty()) {
			System.out.println(listall.get(0).getTime() + "timedemo");
		}
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGrid(true);
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (listall.size() > 0) {

			String[] data = new String[listall.size()];
			String[] time = new String[listall.size()];

			for (int i = 0; i < listall.size(); i++) {
				data[i] = String.valueOf(listall.get(i).getPower());
				time[i] = listall.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			// Same conversion from "H:mm" to fractional hours.
			for (int i = 0; i < time.length; i++) {
				String[] str = time[i].split(":");
				double mi = Double.parseDouble(str[1]) / 60;
				System.out.println(str[0]);
				double xd = Double.parseDouble(str[0]);
				xd += mi;
				xdata[i] = xd;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			for (int i = 0; i < data.length; i++) {
				ydata[i] = Double.parseDouble(data[i]);
			}

			for (int i = 0; i < xdata.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			mCurrentSeries.clear();

			int startX = Integer.parseInt(listall.get(0).getTime().split(":")[0]);
			int endX = 0;
			int p;

			String[] xs = null;

			// 坐标轴X的Label值
			if (Integer
					.parseInt(listall.get(listall.size() - 1).getTime().split(":")[0]) == 0) {
				endX = 24;
			} else {
				endX = Integer.parseInt(listall.get(listall.size() - 1)
						.getTime().split(":")[0]) + 1;

			}

			p = endX - startX;
			xs = new String[p];
			for (int i = 0; i < p; i++) {
				xs[i] = startX + i + ":" + "00";

			}
			mRenderer.setXAxisMin(startX);
			mRenderer.setXAxisMax(endX);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			// A minimum of 0 means negative temperatures fall below the drawn range; the top is
			// 1.2 times CalculationMaxEnergy.
			mRenderer.setYAxisMax(new GetListMax().CalculationMaxEnergy(listall) * 1.2);// y轴最大值
			mRenderer.setYTitle("℃");
			for (int i = 0; i < 24; i += 3) {
				mRenderer.addXTextLabel(i, i + ":00");
			}
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}

		}

	}

	// 直方图 日发电量month
	public void initMonthBarChart(List<EnergyGraph> list) {
		// One bar per day. The time field must be plain numeric text such as "17", which becomes
		// the x position directly. When CalculationMaxEnergy returns 1000 or more, all values
		// switch from KWh to MWh.
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		// Only the X grid is turned on here, unlike setShowGrid in the line charts.
		mRenderer.setShowGridX(true);// 显示网格线
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		// Bar spacing takes effect when the caller draws this dataset as a bar chart; the series
		// renderer still supplies the color.
		mRenderer.setBarSpacing(0.5);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (list.size() > 0) {

			String[] data = new String[list.size()];
			String[] time = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				// No ':' is split here, so text such as "5:00" throws NumberFormatException.
				xdata[i] = Double.parseDouble(time[i]);
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			mCurrentSeries.clear();

			mRenderer.setXAxisMin(0);
			// The width follows the entry count, not the largest x: 30 entries give 0 to 31.5.
			mRenderer.setXAxisMax(time.length + 1.5);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			double MaxEnergy = 0;
			MaxEnergy = new GetListMax().CalculationMaxEnergy(list);
			// 最大值不小于1000时换算为MWh
			if (MaxEnergy >= 1000) {
				// At or above the 1000 threshold every value is divided by 1000; with a maximum of
				// 2500, a reading of 1800 plots as 1.8 MWh.
				for (int i = 0; i < data.length; i++) {
					ydata[i] = Double.parseDouble(data[i]) / 1000;
				}

				// Locale.ENGLISH fixes '.' as the decimal separator so Double.parseDouble can read
				// the text back. A maximum of 1234 gives 1480.8 / 1000 = 1.4808, formatted as
				// "1.48".
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
				mRenderer.setYAxisMax(Double.parseDouble(df
						.format((MaxEnergy * 1.2) / 1000)));// y轴最大值

				mRenderer.setYTitle("MWh");
			} else {
				for (int i = 0; i < data.length; i++) {
					ydata[i] = Double.parseDouble(data[i]);
				}
				// Below 1000 the values stay in KWh and the axis top is the maximum times 1.2,
				// e.g. 800 gives 960.
				mRenderer.setYAxisMax(MaxEnergy * 1.2);// y轴最大值 数据最大值 * 1.2
				mRenderer.setYTitle("KWh");
			}

			// Runs after the branch has filled ydata; pairing earlier would pick up the array's
			// default zeros.
			for (int i = 0; i < xValue.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}
		}
	}

	// 直方图 日发电量year
	public void initYearBarChart(List<EnergyGraph> list) {
		// One bar per month. The time field is read as a number, the X axis is fixed at 0 to 12.5
		// with numeric labels, and the same 1000 KWh switch to MWh as in initMonthBarChart
		// applies.
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;
		mCurrentSeries.clear();
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGridX(true);// 显示网格线
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);
		mRenderer.setBarSpacing(0.5);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (list.size() > 0) {

			String[] data = new String[list.size()];
			String[] time = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴
			double xdata[] = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				// Plain numeric text only: "3" becomes x = 3.0.
				xdata[i] = Double.parseDouble(time[i]);
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			mCurrentSeries.clear();

			mRenderer.setXAxisMin(0);
			// Fixed at 12.5 whatever the list length, so x values above 12.5 fall outside the
			// axis.
			mRenderer.setXAxisMax(12.5);
			// Keeps numeric X labels and asks for about 12 of them, instead of the text labels the
			// other charts use.
			mRenderer.setXLabels(12);// X轴显示12个标签
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			double MaxEnergy = 0;
			MaxEnergy = new GetListMax().CalculationMaxEnergy(list);
			// 最大值不小于1000时换算为MWh
			if (MaxEnergy >= 1000) {
				// With a maximum of 4000 every value is divided by 1000, so 3200 plots as 3.2 MWh.
				for (int i = 0; i < data.length; i++) {
					ydata[i] = Double.parseDouble(data[i]) / 1000;
				}

				// A maximum of 5000 gives 6000 / 1000, formatted as "6.00" and read back as 6.0.
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
				mRenderer.setYAxisMax(Double.parseDouble(df
						.format((MaxEnergy * 1.2) / 1000)));// y轴最大值

				mRenderer.setYTitle("MWh");
			} else {
				for (int i = 0; i < data.length; i++) {
					ydata[i] = Double.parseDouble(data[i]);
				}
				// In KWh, a maximum of 900 gives an axis top of 1080.
				mRenderer.setYAxisMax(MaxEnergy * 1.2);// y轴最大值 数据最大值 * 1.2
				mRenderer.setYTitle("KWh");
			}

			for (int i = 0; i < xValue.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}
		}
	}

	// 直方图 日发电量total 年直方图
	public void initTotalBarChart(List<EnergyGraph> list) {
		// Places one bar per entry at x = 1 … n and uses each entry's time text as its label, so
		// the time field need not be numeric. Zoom and pan are both off, and the same KWh/MWh
		// switch at 1000 applies.
		XYSeries series = new XYSeries(" ");
		mDataset.addSeries(series);
		mCurrentSeries = series;

		mCurrentSeries.clear();
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.argb(180, 255, 255, 255));
		renderer.setFillBelowLine(true);
		renderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));
		renderer.setPointStyle(PointStyle.POINT);
		renderer.setLineWidth(3f);
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setShowGridX(true);// 显示网格线
		// 坐标轴颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 坐标轴边距
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		// 图片背景颜色
		mRenderer.setBackgroundColor(0);
		// x轴、y轴标签对齐方式
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 不显示图例
		mRenderer.setShowLegend(false);

		mRenderer.setPanEnabled(false, false);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setInScroll(true);

		mRenderer.setZoomEnabled(false, false);

		mRenderer.setBarSpacing(0.5);
		mRenderer.setGridColor(Color.argb(70, 0, 0, 0));
		mCurrentRenderer = renderer;

		if (list.size() > 0) {

			String[] data = new String[list.size()];
			String[] time = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				data[i] = String.valueOf(list.get(i).getPower());
				time[i] = list.get(i).getTime();

			}

			// 定义图表的时间数据点坐标
			double[][] xValue = new double[time.length][2];

			// 定义数据点x轴，按序号排列
			double xdata[] = new double[time.length];
			for (int i = 0; i < time.length; i++) {
				// Index-based x: the third entry sits at x = 3 whatever its time text holds.
				xdata[i] = i + 1;
			}
			// 定义数据点y轴
			double ydata[] = new double[data.length];
			mCurrentSeries.clear();

			// An axis from -1 to n + 1 leaves a free slot on each side of bars 1 … n; 4 entries
			// give -1 to 5.
			mRenderer.setXAxisMin(-1);
			mRenderer.setXAxisMax(time.length + 1);
			// 坐标轴Y的Label值
			mRenderer.setYAxisMin(0);// y轴最小值
			double MaxEnergy = 0;
			MaxEnergy = new GetListMax().CalculationMaxEnergy(list);
			// 最大值不小于1000时换算为MWh
			if (MaxEnergy >= 1000) {
				for (int i = 0; i < data.length; i++) {
					// At or above 1000, each value is divided by 1000 and plotted in MWh.
					ydata[i] = Double.parseDouble(data[i]) / 1000;
				}

				// Rounds the MWh maximum to two decimals with '.' as separator: 2600 × 1.2 / 1000
				// = 3.12.
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
				mRenderer.setYAxisMax(Double.parseDouble(df
						.format((MaxEnergy * 1.2) / 1000)));// y轴最大值

				mRenderer.setYTitle("MWh");
			} else {
				for (int i = 0; i < data.length; i++) {
					ydata[i] = Double.parseDouble(data[i]);
				}
				mRenderer.setYAxisMax(MaxEnergy * 1.2);// y轴最大值 数据最大值 * 1.2
				mRenderer.setYTitle("KWh");
			}

			for (int i = 0; i < xValue.length; i++) {
				xValue[i][0] = xdata[i];
				xValue[i][1] = ydata[i];
			}
			// 以时间文本作为x轴标签
			for (int i = 0; i < time.length; i++) {
				// Labels sit at the bar positions 1 … n; joining with "" turns a null time into
				// the text "null".
				mRenderer.addXTextLabel(i + 1, time[i] + "");
			}
			// Numeric labels are off so only the time texts show under the bars.
			mRenderer.setXLabels(0);
			for (int i = 0; i < xValue.length; i++) {
				double x = xValue[i][0];
				double y = xValue[i][1];
				mCurrentSeries.add(x, y);
			}
		}
	}

}
