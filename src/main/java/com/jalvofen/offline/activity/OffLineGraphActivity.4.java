package com.jalvofen.offline.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.util.GetListMax;

import java.util.List;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/*
 * Background polling thread and the update button's click handler, which
 * query offline inverter history and redraw the chart for the selected field.
 */
public class OffLineGraphActivity extends OffLineCommonActivity {

	/**
	 * Key passed to queryInverterHisData on every click.
	 */
	private InvertorBean selectInverter;
	private InvertorBean currentInvter;
	private DBManager mgr;
	private String flag;
	private ImageButton updateBtn;
	private TextView t;
	private TextView sum;
	private TextView sn;
	private TextView value;
	private TextView danwei;
	/**
	 * Replaced on each click. The drawing code treats entry 0 as the earliest reading and the last
	 * entry as the latest.
	 */
	private List<InvertorBean> ivtlist;

	/**
	 * SendThread keeps polling while this equals "b". Any other value stops the loop after at most
	 * one more message.
	 */
	String num1 = "b";
	String num = "";

	private ProgressBar progressBarTitle;
	public Thread thread;

	private double[][] xyValues = { { 0d, 0d } };
	private GraphicalView mChartView;

	/**
	 * mCurrentSeries and mChartView must be non-null before the first click, because every branch
	 * calls clear() and invalidate() on them.
	 */
	private XYSeries mCurrentSeries;
	/**
	 * One renderer is shared by every click, so axis ranges, titles and labels are overwritten on
	 * each redraw.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	/**
	 * Hides the update button, shows the progress bar, starts a polling thread, then re-reads
	 * history for selectInverter and redraws the chart for the field named by flag. flag must be
	 * non-null. A flag that matches no branch only refreshes ivtlist and currentInvter.
	 */
	private class UpdateBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// num is set to "Y" just before the test, so every click starts another SendThread.
			// Threads from earlier clicks also keep looping while num1 stays "b".
			num = "Y";
			// Resetting num1 to "b" is what keeps the new thread's loop running.
			num1 = "b";
			// The button stays hidden and the progress bar visible after this method returns,
			// including on the early return below.
			updateBtn.setVisibility(View.INVISIBLE);
			progressBarTitle.setVisibility(View.VISIBLE);
			if (num.equals("Y")) {
				thread = new Thread(new SendThread());
				thread.start();
			} else {
				if ("a".equals(num1)) {
					synchronized (this) {
						thread.notify();
					}
				}

			}
			// This runs on the UI thread, so the query blocks drawing until it returns.
			ivtlist = mgr.queryInverterHisData(selectInverter);
			// no history stored yet: nothing to show
			if (ivtlist.isEmpty()) {
				return;
			}
			// The newest entry is taken to be the last one in the list. It supplies sn and the
			// single value shown in the text views.
			currentInvter = ivtlist.get(ivtlist.size() - 1);
			System.out.println(ivtlist.size() + "***********");
			// Each branch repeats the same steps with a different getter, unit text, axis title
			// and max function.
			if (flag.equals("temp")) {
				// Always true here, since an empty list has already returned above.
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					value.setText(currentInvter.temperature);
					danwei.setText("\u00b0C");
					// data and time are parallel arrays, and index i of both comes from entry i of
					// ivtlist.
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getTemperature();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					// Drops the previous query's points so the chart holds only this one. The new
					// points are added at the end of the branch.
					mCurrentSeries.clear();
					mChartView.invalidate();
					// This local shadows the field of the same name, so the field keeps its
					// initial {{0, 0}}.
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						// Each history time needs at least two colon-separated numeric parts.
						// Otherwise an ArrayIndexOutOfBoundsException or NumberFormatException
						// ends the click with the series already cleared.
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						// x is the hour plus a fraction for the minutes, so "13:45" gives 13 +
						// 45/60 = 13.75. This places points between whole-hour ticks.
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						// Non-numeric text throws NumberFormatException here, after the series was
						// cleared.
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					// The x axis spans whole hours, from the hour of the first entry to one past
					// the hour of the last. For example, "08:10" and "15:40" give start 8, end 16
					// and space 8.
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					// If the last entry's hour is below the first's, space is negative and new
					// String[space] throws NegativeArraySizeException. Entries all in one hour
					// give space 1.
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						// With start 8 this yields "8:00" through "15:00", with no zero padding.
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					// The y axis runs from 0 to 1.2 times the largest value, leaving 20% headroom:
					// a maximum of 50 gives 60.
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineTemp(ivtlist) * 1.2);
					mRenderer.setYTitle("[\u2103]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						// One text label is placed at each whole hour x = i. xS is indexed from 0,
						// hence the offset by start.
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					// A label count of 0 turns off the numeric x labels, so only the hour text
					// labels above are drawn.
					mRenderer.setXLabels(0);
					// Points are added in list order.
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("te")) {
				// Values above 10000 are divided by 1000 and labelled MWh, so "12500" shows
				// "12.5". Values of 10000 or less are shown as stored, in KWh.
				if (Double.parseDouble(currentInvter.eTotal) > 10000) {
					value.setText((Double.parseDouble(currentInvter.eTotal) / 1000)
							+ "");
					danwei.setText("MWh");

				} else {
					value.setText(currentInvter.eTotal);
					danwei.setText("KWh");

				}
				if (ivtlist.size() > 0) {
					// The sum line always shows the raw eTotal in KWh, whatever unit the value
					// line uses.
					sum.setText("∑:" + currentInvter.eTotal + "KWh");
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						// The chart plots eTotal unscaled, matching the "[KWh]" axis title.
						data[i] = ivtlist.get(i).geteTotal();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}

					// Here the series is cleared after the arrays are built rather than before.
					// Nothing reads the series in between, so the result is the same.
					mCurrentSeries.clear();
					mChartView.invalidate();

					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineEtotal(ivtlist) * 1.2);
					mRenderer.setYTitle("[KWh]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("divp1")) {
				// vPv1 is shown as stored. The steps below mirror the temperature branch.
				value.setText(currentInvter.vPv1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getvPv1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVpv1(ivtlist) * 1.2);
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("dicp1")) {
				// iPv1 is shown as stored, in A.
				value.setText(currentInvter.iPv1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getiPv1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineiPv1(ivtlist) * 1.2);
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aovr")) {
				// vac1 is shown as stored, in V.
				value.setText(currentInvter.vac1);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getVac1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVac1(ivtlist) * 1.2);
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aocr")) {
				// iac1 is shown as stored, in A.
				value.setText(currentInvter.iac1);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getIac1();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineIac1(ivtlist) * 1.2);
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aopr")) {
				// pac1 is divided by 1000 and labelled KW, so "2500" shows "2.5".
				value.setText((Double.parseDouble(currentInvter.pac1) / 1000)
						+ "");
				danwei.setText("KW");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						// Each value is scaled the same way and turned back into a string, so the
						// shared parse loop below reads it unchanged.
						data[i] = (Double.parseDouble(ivtlist.get(i).getPac1()) / 1000)
								+ "";
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinePac1(ivtlist) * 1.2);
					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aof")) {
				// fac is shown as stored, with unit text "HZ".
				value.setText(currentInvter.fac);
				danwei.setText("HZ");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getFac();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineFac(ivtlist) * 1.2);
					mRenderer.setYTitle("[HZ]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("divpv2")) {
				// vPv2 is shown as stored, in V.
				value.setText(currentInvter.vPv2);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getvPv2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinevPv2(ivtlist) * 1.2);
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("dicpv2")) {
				// iPv2 is shown as stored, in A.
				value.setText(currentInvter.iPv2);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getiPv2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineiPv2(ivtlist) * 1.2);
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("divpv3")) {
				// vPv3 is shown as stored, in V.
				value.setText(currentInvter.vPv3);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getvPv3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinevPv3(ivtlist) * 1.2);
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("dicpv3")) {
				// iPv3 is shown as stored, in A.
				value.setText(currentInvter.iPv3);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getiPv3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineiPv3(ivtlist) * 1.2);
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aovs")) {
				// vac2 is shown as stored, in V.
				value.setText(currentInvter.vac2);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getVac2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVac2(ivtlist) * 1.2);
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aocs")) {
				// iac2 is shown as stored, in A.
				value.setText(currentInvter.iac2);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getIac2();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineIac2(ivtlist) * 1.2);
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aops")) {
				// pac2 is divided by 1000 and labelled KW, the same as pac1 above.
				value.setText((Double.parseDouble(currentInvter.pac2) / 1000)
						+ "");
				danwei.setText("KW");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						// Scaled to match the KW label, then turned back into a string for the
						// parse loop.
						data[i] = (Double.parseDouble(ivtlist.get(i).getPac2()) / 1000)
								+ "";
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinePac2(ivtlist) * 1.2);
					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aovt")) {
				// vac3 is shown as stored, in V.
				value.setText(currentInvter.vac3);
				danwei.setText("V");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getVac3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineVac3(ivtlist) * 1.2);
					mRenderer.setYTitle("[V]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aoct")) {
				// iac3 is shown as stored, in A.
				value.setText(currentInvter.iac3);
				danwei.setText("A");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						data[i] = ivtlist.get(i).getIac3();
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLineIac3(ivtlist) * 1.2);
					mRenderer.setYTitle("[A]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}

			else if (flag.equals("aopt")) {
				// pac3 is divided by 1000 and labelled KW, the same as pac1 above.
				value.setText((Double.parseDouble(currentInvter.pac3) / 1000)
						+ "");
				danwei.setText("KW");
				if (ivtlist.size() > 0) {
					sn.setText(currentInvter.sn);
					String[] data = new String[ivtlist.size()];
					String[] time = new String[ivtlist.size()];
					for (int i = 0; i < ivtlist.size(); i++) {
						// Scaled to match the KW label, then turned back into a string for the
						// parse loop.
						data[i] = (Double.parseDouble(ivtlist.get(i).getPac3()) / 1000)
								+ "";
						time[i] = ivtlist.get(i).getHistoryTime();
					}
					mCurrentSeries.clear();
					mChartView.invalidate();
					double[][] xyValues = new double[time.length][2];
					double[] xValue = new double[time.length];
					for (int i = 0; i < time.length; i++) {
						String[] t = time[i].split(":");
						double fen = Double.parseDouble(t[1]) / 60;
						System.out.println(t[0]);
						double shi = Double.parseDouble(t[0]);
						double xdata = fen + shi;
						xValue[i] = xdata;
					}
					double[] yValue = new double[data.length];
					for (int k = 0; k < data.length; k++) {
						yValue[k] = Double.parseDouble(data[k]);
					}
					for (int i = 0; i < xValue.length; i++) {
						xyValues[i][0] = xValue[i];
						xyValues[i][1] = yValue[i];

					}
					int start = Integer.parseInt(ivtlist.get(0)
							.getHistoryTime().split(":")[0]);
					int end = Integer.parseInt(ivtlist.get(ivtlist.size() - 1)
							.getHistoryTime().split(":")[0]) + 1;
					int space = end - start;
					String[] xS = new String[space];
					for (int i = 0; i < space; i++) {
						xS[i] = (start + i) + ":00";
					}
					mRenderer.setXAxisMin(start);
					mRenderer.setXAxisMax(end);
					mRenderer.setYAxisMin(0);
					mRenderer.setYAxisMax(new GetListMax()
							.CalculationMaxOffLinePac3(ivtlist) * 1.2);
					mRenderer.setYTitle("[KW]");
					for (int i = start; i < end; i++) {
						System.out.println(i);
						mRenderer.addXTextLabel(i, xS[i - start]);
					}
					mRenderer.setXLabels(0);
					for (int k = 0; k < xyValues.length; k++) {
						double x = xyValues[k][0];
						double y = xyValues[k][1];
						mCurrentSeries.add(x, y);
					}

				}
			}
		}
	}

	/**
	 * Sends the empty message what to handler every 2000 ms for as long as num1 equals "b".
	 */
	private class SendThread implements Runnable {

		@Override
		public void run() {
			// The condition is checked before the sleep. If num1 changes during a sleep, one more
			// message is still sent before the loop ends.
			while ("b".equals(num1)) {
				// 当前线程暂停2秒，发送一次消息
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupt does not end the loop. The message is still sent and polling
					// goes on while num1 is "b".
					e.printStackTrace();
				}
				handler.sendEmptyMessage(what);
			}
		}

	}

}
