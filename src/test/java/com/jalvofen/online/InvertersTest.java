package com.jalvofen.online;

import static com.jalvofen.online.StationsTest.all;
import static com.jalvofen.online.StationsTest.overview;
import static com.jalvofen.online.StationsTest.server;
import static com.jalvofen.online.StationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.StandIns;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.online.activity.DeviceInfoActivity;
import com.jalvofen.online.activity.InvertorChartActivity;
import com.jalvofen.util.TimeZoneFormat;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Device info and the inverter chart against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvertersTest {

	@Before
	public void standIn() {
		StandIns.server();
	}

	/**
	 * Sends one event of the given action at x and y = 10, so callers send down and up as two
	 * calls. The event is recycled right after dispatchTouchEvent returns, because dispatch is
	 * synchronous.
	 */
	static void touch(View view, int action, float x) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The device info screen, opened by its bottom tab on the first station's overview. */
	static Activity deviceInfo() {
		Activity info = overview(0);
		// Waits on the overview's loading layout before using the tab.
		StationsTest.waitShown(info, R.id.psi_loading_ly);
		View tab = info.findViewById(R.id.device_info_ly);
		// The tab gets a real down and up touch at x = 5 rather than performClick, as a finger
		// would give it.
		touch(tab, MotionEvent.ACTION_DOWN, 5);
		touch(tab, MotionEvent.ACTION_UP, 5);
		return Screens.follow(info);
	}

	/** Opens the chart of the inverter in the given row and waits for its first day. */
	static Activity chart(Activity devices, int row) {
		ExpandableListView list = find(devices.findViewById(R.id.device_info_content_ly), ExpandableListView.class);
		// Maps child `row` of group 0 to its position in the flattened list, which counts the
		// group header. For an expanded group 0, child 0 is at flat position 1.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, row));
		// The row's view, position and id all use the flat position.
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
		Activity chart = Screens.follow(devices);
		assertTrue(chart instanceof InvertorChartActivity);
		// Waits up to 15 s, because the first day's chart comes from a request that runs off the
		// test thread.
		assertTrue(Screens.waitUntil(() -> find(chart.findViewById(R.id.chart_ly), GraphicalView.class) != null, 15000));
		return chart;
	}

	/**
	 * Searches depth-first and returns the first match that is itself VISIBLE, or null if there is
	 * none. A parent's visibility is not checked, so a visible chart inside a hidden layout still
	 * counts.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE)
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Runs a request the screen starts and waits until it shows a new chart. */
	static void reload(Activity chart, Runnable action) {
		// The old chart is captured before the action runs, so the wait only passes on a new view
		// instance. An action that redraws into the same view would time out and fail the assert.
		GraphicalView old = find(chart.findViewById(R.id.chart_ly), GraphicalView.class);
		action.run();
		assertTrue(Screens.waitUntil(() -> {
			GraphicalView now = find(chart.findViewById(R.id.chart_ly), GraphicalView.class);
			return now != null && now != old;
		}, 15000));
	}

	/** Checks the plotted series and the headline value against the stand-in's series of the shown day. */
	static void shows(Activity chart, String type, double scale, String unit) throws Exception {
		String sn = new DBManager(chart).querycurrentinvertor();
		String day = text(chart, R.id.date_tv);
		List<String> values = all(server("HisGraph", "&stationid=" + new DBManager(chart).querycurrentpowerstationinfo().getPowerStationId()
				+ "&datetime=" + day + "&type=" + type + "&inverter=" + sn), "power");
		// The dataset is read by reflection from the activity's own mDataset field. Its first
		// series is what the chart plots.
		XYSeries series = ((XYMultipleSeriesDataset) ReflectionHelpers.getField(chart, "mDataset")).getSeriesAt(0);
		// The screen may plot fewer points than the reply holds, but never none and never more.
		assertTrue(series.getItemCount() > 0 && series.getItemCount() <= values.size());
		for (int i = 0; i < series.getItemCount(); i++)
			assertEquals(Double.parseDouble(values.get(i)) / scale, series.getY(i), 1e-9);
		assertEquals(sn, text(chart, R.id.sn));
		assertEquals(unit, text(chart, R.id.danwei));
		// The headline shows the last plotted point, so 2.5 MWh reads "2.50". A temperature of
		// 41.0 reads "41.0" through String.valueOf.
		double last = Double.parseDouble(values.get(series.getItemCount() - 1)) / scale;
		// Temperature is shown as received, the others with two decimals.
		assertEquals(unit.equals("℃") ? String.valueOf(last) : new DecimalFormat("0.00").format(last), text(chart, R.id.value));
	}

	/**
	 * Drags across the chart with down, move and up events at t, t + 10 and t + 20, all at y = 50.
	 * Going from 50 to 300 gives x values 50, 175 and 300. A drag to the right pages one day back,
	 * and a drag to the left pages one day on.
	 */
	static void swipe(Activity chart, float from, float to) {
		View view = find(chart.findViewById(R.id.chart_ly), GraphicalView.class);
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_UP, 2 } }) {
			MotionEvent event = MotionEvent.obtain(t, t + 10 * step[1], step[0], from + (to - from) * step[1] / 2, 50, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/**
	 * After paging, the label shows dates without zero padding, so 2024-03-05 reads "2024-3-5".
	 * The first label must be in padded ISO form, or LocalDate.parse fails.
	 */
	static String unpadded(LocalDate day) {
		return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
	}

	@Test
	public void theDeviceTabListsTheStationsInvertersAndATapOpensItsChart() throws Exception {
		Activity devices = deviceInfo();
		assertTrue(devices instanceof DeviceInfoActivity);
		String station = new DBManager(devices).querycurrentpowerstationinfo().getPowerStationId();
		List<String> sns = all(server("Data", "&stationid=" + station), "SN");
		ExpandableListView list = find(devices.findViewById(R.id.device_info_content_ly), ExpandableListView.class);
		assertEquals(sns.size(), list.getExpandableListAdapter().getChildrenCount(0));
		for (int i = 0; i < sns.size(); i++)
			assertEquals(sns.get(i), list.getExpandableListAdapter().getChild(0, i));

		Activity chart = chart(devices, 0);
		assertEquals(sns.get(0), new DBManager(chart).querycurrentinvertor());
		String lastUpdated = new DBManager(chart).queryinvertorBySn(sns.get(0)).getLastUpdateTime();
		assertEquals(new TimeZoneFormat().formatByTimeZoneAndZTime(new DBManager(chart).querycurrentpowerstationinfo().getTimeArea(), lastUpdated + "000"), text(chart, R.id.date_tv));
		shows(chart, "Etotal", 1000, "MWh");
	}

	/**
	 * The popup lists 18 series. Row 14 plots Pac2 in kW and sets the title to a_o_p_s, and row 7
	 * plots Temperature unscaled in ℃.
	 */
	@Test
	public void theTitlePopupPlotsTheChosenSeries() throws Exception {
		Activity chart = chart(deviceInfo(), 0);
		chart.findViewById(R.id.titleClickArea).performClick();
		ListView series = ReflectionHelpers.getField(chart, "lvPopupList");
		assertEquals(18, series.getCount());
		reload(chart, () -> series.performItemClick(series.getAdapter().getView(14, null, series), 14, 14));
		assertEquals(chart.getString(R.string.a_o_p_s), text(chart, R.id.param_text));
		shows(chart, "Pac2", 1000, "kW");
		reload(chart, () -> series.performItemClick(series.getAdapter().getView(7, null, series), 7, 7));
		shows(chart, "Temperature", 1, "℃");
	}

	/**
	 * Paging back and then forward returns to the last day. A further forward swipe has no data:
	 * it shows the no-data toast and redraws the last day, whose label is the original padded
	 * text. The toasts are reset first, so the one checked comes from that swipe.
	 */
	@Test
	public void aSwipePagesByDayAndPastTheLastDayReturnsToIt() throws Exception {
		Activity chart = chart(deviceInfo(), 0);
		String lastDay = text(chart, R.id.date_tv);
		LocalDate day = LocalDate.parse(lastDay);
		reload(chart, () -> swipe(chart, 50, 300));
		assertEquals(unpadded(day.minusDays(1)), text(chart, R.id.date_tv));
		shows(chart, "Etotal", 1000, "MWh");

		reload(chart, () -> swipe(chart, 300, 50));
		assertEquals(unpadded(day), text(chart, R.id.date_tv));
		ShadowToast.reset();
		reload(chart, () -> swipe(chart, 300, 50));
		assertEquals(chart.getString(R.string.energy_error_data_text), ShadowToast.getTextOfLatestToast());
		assertEquals(lastDay, text(chart, R.id.date_tv));
	}

	/**
	 * DatePicker months are zero-based, hence getMonthValue() - 1. Only confirming the dialog is
	 * wrapped in reload, since that is what requests the new chart.
	 */
	static void pick(Activity chart, LocalDate day) {
		chart.findViewById(R.id.date_tv).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		reload(chart, () -> picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
	}

	/**
	 * monthEnd is the last day of the month before the last day, so a last day of 2024-03-10 gives
	 * 2024-02-29. A forward swipe must roll it over to "2024-3-1". The update button reloads that
	 * same day, and afterwards the button is visible again and its progress bar invisible. A day
	 * before the station existed gives the no-data-before toast and falls back to the last day.
	 */
	@Test
	public void thePickedDayIsShownPagedOnAndRefreshed() throws Exception {
		Activity chart = chart(deviceInfo(), 0);
		String lastDay = text(chart, R.id.date_tv);
		LocalDate monthEnd = LocalDate.parse(lastDay).withDayOfMonth(1).minusDays(1);
		pick(chart, monthEnd);
		assertEquals(unpadded(monthEnd), text(chart, R.id.date_tv));
		shows(chart, "Etotal", 1000, "MWh");

		reload(chart, () -> swipe(chart, 300, 50));
		assertEquals(unpadded(monthEnd.plusDays(1)), text(chart, R.id.date_tv));

		View update = chart.findViewById(R.id.updateBtn);
		reload(chart, update::performClick);
		assertEquals(unpadded(monthEnd.plusDays(1)), text(chart, R.id.date_tv));
		shows(chart, "Etotal", 1000, "MWh");
		assertTrue(Screens.waitUntil(() -> update.getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.INVISIBLE, chart.findViewById(R.id.invertor_chart_title_update_progressbar).getVisibility());

		pick(chart, LocalDate.of(2000, 1, 1)); // before the station was built
		assertEquals(chart.getString(R.string.energy_error_left_data_text), ShadowToast.getTextOfLatestToast());
		assertEquals(lastDay, text(chart, R.id.date_tv));
	}

	/**
	 * Temperature is chosen first. The pause and resume are wrapped in reload, because resuming
	 * draws a new chart, and that chart must be Etotal in MWh again.
	 */
	@Test
	public void afterAPauseTheChartShowsTotalEnergyInItsUnitAgain() throws Exception {
		Activity chart = chart(deviceInfo(), 0);
		chart.findViewById(R.id.titleClickArea).performClick();
		ListView series = ReflectionHelpers.getField(chart, "lvPopupList");
		reload(chart, () -> series.performItemClick(series.getAdapter().getView(7, null, series), 7, 7));
		shows(chart, "Temperature", 1, "℃");
		reload(chart, () -> {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(chart);
			ShadowInstrumentation.getInstrumentation().callActivityOnResume(chart);
		});
		shows(chart, "Etotal", 1000, "MWh");
	}

	/**
	 * The chart is opened by hand rather than through chart(), which would wait for a chart that
	 * never comes once every request fails. After the first load, a series pick and an update, the
	 * loading layout is checked each time, and the last toast is the no-data-before text.
	 */
	@Test
	public void whenTheFirstDayFailsASeriesPickOrAnUpdateStillLoads() throws Exception {
		Activity devices = deviceInfo();
		StationsTest.server("Logout", ""); // the session ends on the server: every request fails
		ExpandableListView list = find(devices.findViewById(R.id.device_info_content_ly), ExpandableListView.class);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
		Activity chart = Screens.follow(devices);
		StationsTest.waitShown(chart, R.id.invertor_chart_loading_ly);
		chart.findViewById(R.id.titleClickArea).performClick();
		ListView series = ReflectionHelpers.getField(chart, "lvPopupList");
		series.performItemClick(series.getAdapter().getView(7, null, series), 7, 7);
		StationsTest.waitShown(chart, R.id.invertor_chart_loading_ly);
		chart.findViewById(R.id.updateBtn).performClick();
		StationsTest.waitShown(chart, R.id.invertor_chart_loading_ly);
		assertEquals(chart.getString(R.string.energy_error_left_data_text), ShadowToast.getTextOfLatestToast());
	}
}
