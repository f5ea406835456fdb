package com.jalvofen.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.StandIns;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.httpclient.EnergyHttp;
import com.jalvofen.online.activity.EnergyActivity;
import com.jalvofen.online.activity.LoginActivity;
import com.jalvofen.online.activity.PowerStationInfoActivity;
import com.jalvofen.online.activity.PowerStationsListActivity;
import com.jalvofen.util.TimeZoneFormat;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4, job 6: the energy screen's day, month, year and total charts, paging and date picker. */
@RunWith(RobolectricTestRunner.class)
public class EnergyTest {

	@Before
	public void server() {
		StandIns.server();
		new DBManager(RuntimeEnvironment.getApplication()).addLanguage("English");
	}

	/** The screens openStation went through: login, station list, overview. */
	static final List<Activity> passed = new ArrayList<>();

	/** Logs in, opens the first station of the list and returns its overview once it has loaded. */
	static Activity openStation(String user, String password) {
		passed.clear();
		Activity login = Screens.start(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.login_ed_username)).setText(user);
		((EditText) login.findViewById(R.id.login_ed_password)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		assertTrue(Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
		Activity list = Screens.follow(login);
		assertTrue(list instanceof PowerStationsListActivity);
		ListView lv = (ListView) list.findViewById(R.id.power_stations_lv);
		assertTrue(Screens.waitUntil(() -> lv.getAdapter() != null && lv.getCount() > 0, 10000));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Activity station = Screens.follow(list);
		assertTrue(station instanceof PowerStationInfoActivity);
		// The overview stores the station's inverters once its data has come.
		assertTrue(Screens.waitUntil(() -> station.findViewById(R.id.psi_loading_ly).getVisibility() == View.GONE, 10000));
		passed.addAll(Arrays.asList(login, list, station));
		return station;
	}

	/** Touches a view down and up, as a finger does; the bottom tabs act on touch. */
	static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Opens the energy screen from the station overview's bottom tab and waits for its day chart. */
	static EnergyActivity energyScreen() {
		return energyScreen("demo.account@mail.example", "demo");
	}

	static EnergyActivity energyScreen(String user, String password) {
		Activity station = openStation(user, password);
		touch(station.findViewById(R.id.energy_ly));
		Activity energy = Screens.follow(station);
		assertTrue(energy instanceof EnergyActivity);
		assertTrue(station.isFinishing());
		assertTrue(Screens.waitUntil(() -> chart(energy) != null, 10000));
		return (EnergyActivity) energy;
	}

	static GraphicalView chart(Activity energy) {
		LinearLayout ly = (LinearLayout) energy.findViewById(R.id.energy_chart_ly);
		for (int i = ly.getChildCount() - 1; i >= 0; i--)
			if (ly.getChildAt(i) instanceof GraphicalView && energy.findViewById(R.id.energy_day_btn).isEnabled())
				return (GraphicalView) ly.getChildAt(i);
		return null;
	}

	/** The series the chart draws, as the achartengine stand-in holds it. */
	static XYSeries series(GraphicalView chart) throws Exception {
		Field f = GraphicalView.class.getDeclaredField("mDataset");
		f.setAccessible(true);
		return ((XYMultipleSeriesDataset) f.get(chart)).getSeriesAt(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Presses a period button and waits for its new chart. */
	static GraphicalView press(Activity energy, int button) {
		GraphicalView old = chart(energy);
		touch(energy.findViewById(button));
		assertTrue(Screens.waitUntil(() -> chart(energy) != null && chart(energy) != old, 10000));
		return chart(energy);
	}

	/** Flings across the chart: to the left (next period) or to the right (previous). */
	static void swipe(Activity energy, boolean next) {
		View chart = chart(energy);
		long t = SystemClock.uptimeMillis();
		float from = next ? 600 : 100, to = next ? 100 : 600;
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
	}

	/** Waits until the date label shows the text. */
	static void waitForDate(Activity energy, String date) {
		Screens.waitUntil(() -> date.equals(text(energy, R.id.energy_date_tv)) && chart(energy) != null, 10000);
		assertEquals(date, text(energy, R.id.energy_date_tv));
	}

	static void waitForToast(String text) {
		Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static double sum(XYSeries s) {
		double sum = 0;
		for (int i = 0; i < s.getItemCount(); i++)
			sum += s.getY(i);
		return sum;
	}

	/** The station's latest update day, as the screen pages from it. */
	static Calendar lastDay(Activity energy) {
		PowerStation ps = new DBManager(energy).querycurrentpowerstationinfo();
		String[] d = new TimeZoneFormat().formatByTimeZoneAndZTime(ps.getTimeArea(), ps.getLastUpdateTime() + "000").split("-");
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		return c;
	}

	static String ymd(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void eachPeriodShowsItsChartAndTotal() throws Exception {
		EnergyActivity energy = energyScreen();
		PowerStation ps = new DBManager(energy).querycurrentpowerstationinfo();
		String last = new TimeZoneFormat().formatByTimeZoneAndZTime(ps.getTimeArea(), ps.getLastUpdateTime() + "000");
		XYSeries day = series(chart(energy));
		assertTrue(day.getItemCount() > 0);
		assertEquals(last, text(energy, R.id.energy_date_tv));
		assertEquals(ps.getPowerStationName(), text(energy, R.id.energy_station_name_tv));
		assertEquals(String.format(java.util.Locale.ENGLISH, "%.2f", day.getY(day.getItemCount() - 1)),
				text(energy, R.id.energy_current_energy_value_tv));

		int[] buttons = { R.id.energy_month_btn, R.id.energy_year_btn, R.id.energy_total_btn };
		int[] heads = { R.string.energy_current_month_energy_text, R.string.energy_current_year_energy_text,
				R.string.energy_current_total_energy_text };
		for (int i = 0; i < buttons.length; i++) {
			XYSeries bars = series(press(energy, buttons[i]));
			assertEquals(energy.getString(heads[i]), text(energy, R.id.energy_ahead_tv));
			assertTrue(bars.getItemCount() > 0);
			// The headline total is the sum of the bars (drawn in MWh once a bar reaches 1000 kWh).
			double total = Double.parseDouble(text(energy, R.id.energy_current_energy_value_tv));
			double drawn = sum(bars);
			assertTrue(total + " vs " + drawn, Math.abs(total - drawn) < 0.01 * bars.getItemCount()
					|| Math.abs(total / 1000 - drawn) < 0.01);
		}
	}

	/** Picks a date in the date picker the date label opens. */
	static void pick(Activity energy, Calendar date) {
		energy.findViewById(R.id.energy_date_tv).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void swipesPageTheDayAndStopAfterTheLatestDay() {
		EnergyActivity energy = energyScreen();
		Calendar day = lastDay(energy);
		String latest = text(energy, R.id.energy_date_tv);
		swipe(energy, false);
		day.add(Calendar.DAY_OF_MONTH, -1);
		waitForDate(energy, ymd(day));
		swipe(energy, true);
		day.add(Calendar.DAY_OF_MONTH, 1);
		waitForDate(energy, ymd(day));
		// The day after the latest update has no data: a toast, and the latest day again.
		swipe(energy, true);
		waitForToast(energy.getString(R.string.energy_error_data_text));
		waitForDate(energy, latest);
	}

	@Test
	public void pagingForwardRollsOverTheMonthAndTheYear() {
		EnergyActivity energy = energyScreen();
		Calendar day = lastDay(energy);
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.add(Calendar.MONTH, -1);
		day.add(Calendar.DAY_OF_MONTH, -1); // the last day of the month before last
		pick(energy, day);
		waitForDate(energy, ymd(day));
		swipe(energy, true);
		day.add(Calendar.DAY_OF_MONTH, 1);
		waitForDate(energy, ymd(day));

		press(energy, R.id.energy_month_btn);
		Calendar december = lastDay(energy);
		december.set(december.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 15);
		pick(energy, december);
		waitForDate(energy, december.get(Calendar.YEAR) + "-12");
		swipe(energy, true);
		waitForDate(energy, (december.get(Calendar.YEAR) + 1) + "-1");
	}

	@Test
	public void theDayButtonPagesFromTheLatestDay() {
		EnergyActivity energy = energyScreen();
		Calendar day = lastDay(energy);
		press(energy, R.id.energy_month_btn);
		day.set(Calendar.DAY_OF_MONTH, 15);
		day.add(Calendar.MONTH, -1);
		pick(energy, day);
		waitForDate(energy, day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1));
		press(energy, R.id.energy_day_btn);
		swipe(energy, false);
		day = lastDay(energy);
		day.add(Calendar.DAY_OF_MONTH, -1);
		waitForDate(energy, ymd(day));
	}

	@Test
	public void aPickedDayWithoutDataFallsBackToTheLatestDay() {
		EnergyActivity energy = energyScreen();
		String latest = text(energy, R.id.energy_date_tv);
		Calendar before = lastDay(energy);
		before.add(Calendar.YEAR, -5); // before the station was installed
		pick(energy, before);
		waitForToast(energy.getString(R.string.energy_error_left_data_text));
		waitForDate(energy, latest);
	}

	@Test
	public void aNameWithASpaceIsSentEncoded() throws Exception {
		// the stand-in refuses a token it did not issue; the request must reach it
		assertNull(new EnergyHttp().getDayEnergyByUsernameAndStationidAndTokenAndDateAndType("anna berg", "10001", "expired",
				"2026-12-17", "1", "8", RuntimeEnvironment.getApplication()));
	}

	/** The replies the screen's requests got on the main thread while the action ran (the HTTP classes print each reply). */
	static List<String> mainThreadReplies(Runnable action) {
		PrintStream out = System.out;
		List<String> replies = new ArrayList<>();
		System.setOut(new PrintStream(out, true) {
			@Override
			public void println(String line) {
				if (Looper.getMainLooper().isCurrentThread() && line != null && line.startsWith("<?xml"))
					replies.add(line);
				super.println(line);
			}
		});
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return replies;
	}

	@Test
	public void buttonsPagingAndPickedDatesFetchOffTheMainThread() {
		EnergyActivity energy = energyScreen();
		Calendar before = lastDay(energy);
		before.add(Calendar.YEAR, -5);
		assertEquals(List.of(), mainThreadReplies(() -> {
			press(energy, R.id.energy_month_btn);
			String month = text(energy, R.id.energy_date_tv);
			swipe(energy, true); // after the latest month: its fallback loads that month again
			waitForToast(energy.getString(R.string.energy_error_data_text));
			waitForDate(energy, month);
			pick(energy, before); // no data: its fallback loads the latest month
			waitForToast(energy.getString(R.string.energy_error_left_data_text));
			waitForDate(energy, month);
		}));
	}

	@Test
	public void aFailedRequestHidesTheSpinnerAndFreesTheButtons() throws Exception {
		EnergyActivity energy = energyScreen();
		StationsTest.server("Logout", ""); // the session ends on the server
		View day = energy.findViewById(R.id.energy_day_btn);
		touch(day);
		assertTrue(Screens.waitUntil(day::isEnabled, 10000));
		assertEquals(View.GONE, energy.findViewById(R.id.search_progressBarText).getVisibility());
	}
}
