/*
 * Robolectric tests run the offline flow from the launcher through the splash screen, the mode
 * screen's offline row, the logger search, the parameter screens and the device-info screens. The
 * private helpers at the end chain these steps. wifi gives the phone a loopback address,
 * searchScreen waits until the search lists a logger, and parameterScreen taps that logger. fill
 * and submit enter the form and send it, and runService starts the service that Submit asked for
 * by building it from the recorded intent. Every service built that way is kept in a list that
 * @After destroys, so polling cannot continue into the next test.
 */
package com.jalvofen.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.StandIns;
import com.jalvofen.commontcp.TcpThread;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.offline.activity.OffLineDeviceInfoActivity;
import com.jalvofen.offline.activity.OffLineGraphActivity;
import com.jalvofen.offline.activity.OffLineInvertorSearchActivity;
import com.jalvofen.offline.activity.OffLineSideDeviceInfoActivity;
import com.jalvofen.offline.activity.OffLineSideParameterSetActivity;
import com.jalvofen.offline.activity.ParameterSetActivity;
import com.jalvofen.offline.service.SendTcpDataService;

import java.io.IOException;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Offline jobs against the data logger stand-in: search, parameters, device info. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/** The stand-in's logger serial and address (stubs/device/DataLogger.java). */
	private static final String LOGGER = "1612345678";
	/**
	 * Address at which the search finds the logger, matching the loopback address that wifi()
	 * gives the phone.
	 */
	private static final String LOGGER_IP = "127.0.0.1";

	/**
	 * The application shared by the shadows, the database managers and the intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every controller built by runService, kept for destruction after the test.
	 */
	private final List<ServiceController<SendTcpDataService>> services = new ArrayList<>();

	@Before
	public void setUp() {
		StandIns.device();
		// Stores English as the language before any screen opens.
		new DBManager(app).addLanguage("English");
	}

	@After
	public void stopServices() {
		for (ServiceController<SendTcpDataService> service : services)
			service.destroy();
	}

	@Test
	public void theSearchListsTheLoggerRefreshSearchesAgainAndATapMakesItCurrent() {
		Activity search = searchScreen();
		// A search row shows the serial and the address separated by a newline.
		assertTrue(Screens.texts(search).contains("SN:" + LOGGER + "\nIP:" + LOGGER_IP));
		DBManager db = new DBManager(app);
		// The found logger is stored as the search result within 2 s.
		assertTrue(Screens.waitUntil(() -> db.queryinvertorlist().size() == 1, 2000));
		assertEquals(LOGGER, db.queryinvertorlist().get(0).gatewaySN);

		// Empties the stored list, so the check below shows that the refresh stored the logger
		// again.
		db.addinvertors(new ArrayList<InvertorBean>());
		search.findViewById(R.id.updateBtn).performClick();
		// While scanning, the list view is removed from the hierarchy, not just emptied.
		assertNull("the old list goes while it searches", search.findViewById(R.id.invertorListView));
		// Allows up to 8 s for the new scan to list and store exactly one logger.
		assertTrue(Screens.waitUntil(() -> rows(search, R.id.invertorListView) == 1 && db.queryinvertorlist().size() == 1, 8000));

		// Tapping the row opens the parameter screen and stores the logger as current, with its
		// address.
		assertTrue(tapRow(search, R.id.invertorListView, 0) instanceof ParameterSetActivity);
		InvertorBean current = db.querycurrentinvertor_local();
		assertEquals(LOGGER, current.gatewaySN);
		assertEquals(LOGGER_IP, current.ip);
	}

	@Test
	public void aRefreshDuringTheFirstSearchListsTheLoggerOnce() throws InterruptedException {
		wifi();
		Activity first = Screens.launch();
		Screens.idle(2500);
		// Row 1 of the mode list leads to the offline search.
		Activity search = tapRow(Screens.follow(first), R.id.common_model_select_lv, 1);
		// Refreshes while the first search is still listening, so two scans overlap.
		search.findViewById(R.id.updateBtn).performClick();
		// Both scans listen 3 s, then both show their list.
		Thread.sleep(3500);
		assertTrue(Screens.waitUntil(() -> rows(search, R.id.invertorListView) == 1, 3000));
		Screens.idle(500);
		// Half a second later the list still holds one row, so the second scan did not add a
		// duplicate.
		assertEquals(1, rows(search, R.id.invertorListView));
	}

	@Test
	public void submitSavesTheParametersPollsTheLoggerEachIntervalAndOpensDeviceInfo() {
		Activity parameters = parameterScreen();
		// Currency row 2 is the one saved as the euro sign.
		fill(parameters, "6", "0.5", "0.8", "0.03", 2);
		Intent next = submit(parameters);
		assertEquals(OffLineDeviceInfoActivity.class.getName(), next.getComponent().getClassName());

		ParamBean saved = new DBManager(app).querycurrentinvertorparam();
		assertEquals(LOGGER, saved.getInvertor().gatewaySN);
		assertEquals("€", saved.getMoneyType());
		assertEquals(6, saved.getRongLiang(), 0);
		assertEquals(0.5, saved.getIncome(), 0);
		assertEquals(0.8, saved.getCo2(), 0);
		assertEquals(0.03, saved.getTimeSpace(), 0);

		// Timing starts before the service starts, so the lower bound below includes its startup.
		long start = System.currentTimeMillis();
		runService();
		DBManager db = new DBManager(app);
		// Waits up to 10 s for three stored replies.
		assertTrue(Screens.waitUntil(() -> db.query(LOGGER).size() >= 3, 10000));
		// three replies need two intervals of 0.03 min (1.8 s) between the requests
		assertTrue(System.currentTimeMillis() - start >= 3000);
		List<InvertorBean> rows = db.query(LOGGER);
		// Consecutive replies come from different inverters.
		assertNotEquals("the stand-in's two inverters take turns", rows.get(0).sn, rows.get(1).sn);
		// detailTime is stored as yyyy-MM-dd HH:mm:ss.
		assertTrue(rows.get(0).sn.startsWith("JV") && rows.get(0).detailTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void deviceInfoListsTodaysInvertersNewestFirstAndATapOpensTheGraph() {
		Activity parameters = parameterScreen();
		fill(parameters, "6", "0.5", "0.8", "0.03", 0);
		Intent next = submit(parameters);
		runService();
		// Opens device info from the intent Submit produced, with the service already polling.
		Activity info = Screens.start(next);
		assertTrue(Screens.waitUntil(() -> rows(info, R.id.deviceinfoListView) > 0, 15000));
		// Currency row 0 is the dollar sign.
		Intent graph = checkInverterRows(info, 0.5, "$");
		// The device-info screen finishes itself when it opens the graph.
		assertTrue(info.isFinishing());
		// Starting the graph from that intent must not throw.
		Screens.start(graph);
	}

	@Test
	public void theSideParameterScreenShowsTheSavedValuesAndItsSubmitOpensTheSideDeviceInfo() {
		Activity parameters = parameterScreen();
		fill(parameters, "6", "0.5", "0.8", "0.03", 0);
		submit(parameters);

		// The side parameter screen opens with the values saved by the first Submit.
		Activity side = Screens.start(new Intent(app, OffLineSideParameterSetActivity.class));
		assertEquals("0.5", ((EditText) side.findViewById(R.id.incomeEdit)).getText().toString());
		assertEquals("0.03", ((EditText) side.findViewById(R.id.spacetimeEdit)).getText().toString());
		// Currency row 4 is the pound sign.
		fill(side, "7", "0.25", "0.9", "0.03", 4);
		Intent next = submit(side);
		assertEquals(OffLineSideDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
		ParamBean saved = new DBManager(app).querycurrentinvertorparam();
		assertEquals(0.25, saved.getIncome(), 0);
		assertEquals("￡", saved.getMoneyType());

		runService();
		Activity info = Screens.start(next);
		assertTrue(Screens.waitUntil(() -> rows(info, R.id.deviceinfoListView) > 0, 15000));
		checkInverterRows(info, 0.25, "￡");
	}

	@Test
	public void aSaveWithAnEmptyFieldKeepsBothParameterScreensTheSavedValuesAndTheRunningService() {
		Activity parameters = parameterScreen();
		fill(parameters, "6", "0.5", "0.8", "0.03", 0);
		submit(parameters);
		// Marks the service as running, so the checks below show that a failed save leaves it
		// alone.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, SendTcpDataService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		Activity side = Screens.start(new Intent(app, OffLineSideParameterSetActivity.class));
		for (Activity screen : new Activity[] { parameters, side }) {
			((EditText) screen.findViewById(R.id.incomeEdit)).setText("");
			// Submit with an empty income field opens no screen on either parameter screen.
			screen.findViewById(R.id.compete_btn).performClick();
			Screens.idle(500);
			assertNull(Screens.next(screen));
		}
		// No service stop was requested.
		assertNull(shadowOf(app).getNextStoppedService());
		// The saved income is still 0.5 from the first Submit.
		assertEquals(0.5, new DBManager(app).querycurrentinvertorparam().getIncome(), 0);
	}

	@Test
	public void withoutWifiSubmitSavesTheParametersButStartsNothing() {
		Activity parameters = parameterScreen();
		// An empty WifiInfo leaves the phone without an SSID or address.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
		fill(parameters, "6", "0.75", "0.8", "0.03", 0);
		parameters.findViewById(R.id.compete_btn).performClick();
		Screens.idle(500);
		// The values are saved even though nothing is started.
		assertEquals(0.75, new DBManager(app).querycurrentinvertorparam().getIncome(), 0);
		assertNull(Screens.next(parameters));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void whenNoReplyComesBothDeviceInfoScreensStopWaitingAndSaySo() {
		Activity parameters = parameterScreen();
		fill(parameters, "6", "0.5", "0.8", "0.03", 0);
		// runService is never called, so nothing polls and no reply is stored.
		Activity info = Screens.start(submit(parameters));
		Activity side = Screens.start(new Intent(app, OffLineSideDeviceInfoActivity.class));
		// Each device-info screen shows one toast when it gives up, within 15 s.
		assertTrue(Screens.waitUntil(() -> ShadowToast.shownToastCount() == 2, 15000));
		for (Activity screen : new Activity[] { info, side }) {
			assertEquals(View.GONE, screen.findViewById(R.id.search_device_progressBarText).getVisibility());
			assertEquals(0, rows(screen, R.id.deviceinfoListView));
		}
		assertEquals(app.getString(R.string.device_info_info_text), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each row shows the newest stored reply of one inverter: power, energy, income and time, newest first;
	 * a tap makes the first row's inverter current and opens the graph.
	 */
	private Intent checkInverterRows(Activity info, double income, String money) {
		ListView list = (ListView) info.findViewById(R.id.deviceinfoListView);
		assertEquals("the stand-in's two inverters", 2, list.getCount());
		List<InvertorBean> stored = new DBManager(app).query(LOGGER);
		String previous = null;
		String first = null;
		for (int i = 0; i < list.getCount(); i++) {
			String text = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.deviceInfo_text)).getText().toString();
			// The row text begins with the serial, up to the first newline, and ends with the time
			// after the last-update label.
			String sn = text.substring(0, text.indexOf('\n'));
			String time = text.substring(text.lastIndexOf(info.getString(R.string.device_info_last_update_time_text))
					+ info.getString(R.string.device_info_last_update_time_text).length());
			InvertorBean row = null;
			// Finds the stored reply with that serial and time; if several match, the last one
			// wins.
			for (InvertorBean b : stored)
				if (b.sn.equals(sn) && b.detailTime.equals(time))
					row = b;
			assertTrue(text, row != null);
			// Power is pac divided by 1000; for example, a pac of 2500 shows 2.5kW.
			assertTrue(text, text.contains(info.getString(R.string.device_info_power_text) + Double.parseDouble(row.pac) / 1000 + "kW"));
			assertTrue(text, text.contains(info.getString(R.string.device_info_etotal_text) + row.eTotal + "KWh"));
			// Income is the factor times eTotal at two decimals; for example, 0.5 × 123.4 shows
			// 61.70.
			assertTrue(text, text.contains(info.getString(R.string.device_info_income_text)
					+ new DecimalFormat("0.00").format(income * Double.parseDouble(row.eTotal)) + money));
			if (previous != null)
				assertTrue("newest first", previous.compareTo(time) > 0);
			previous = time;
			if (first == null)
				first = sn;
		}
		// Tapping the first row, which holds the newest reply.
		tapRowOnly(info, R.id.deviceinfoListView, 0);
		Intent graph = Screens.next(info);
		InvertorBean current = new DBManager(app).querycurrentinverter();
		assertEquals(first, current.sn);
		assertEquals(LOGGER, current.gatewaySN);
		assertEquals(OffLineGraphActivity.class.getName(), graph.getComponent().getClassName());
		return graph;
	}

	@Test
	public void aLoggerThatCannotBeReachedFailsTheConnectAndSendsNothing() throws Exception {
		InvertorBean logger = new InvertorBean();
		logger.gatewaySN = LOGGER;
		logger.ip = "127.0.0.253"; // nothing listens there
		new DBManager(app).addcurrentinvertor(logger);
		// Built after the unreachable logger is stored as current.
		TcpThread tcp = new TcpThread(app);
		// connectSocket throws IOException when nothing accepts the connection.
		assertThrows(IOException.class, tcp::connectSocket);
		// sendData after the failed connect must return without throwing.
		tcp.sendData();
	}

	// --- the way there ---

	/** Gives the phone Wi-Fi: an SSID and the address 127.0.0.1, so the search broadcasts to 127.0.0.255. */
	private void wifi() {
		try {
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID("logger-ap");
			shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
			shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		} catch (Exception e) {
			// Wraps the checked exception from getByName, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** From the launcher through the splash and the mode screen's offline row, until the search lists a logger. */
	private Activity searchScreen() {
		wifi();
		Activity first = Screens.launch();
		// Waits 2.5 s for the splash screen to open the mode screen.
		Screens.idle(2500);
		Activity search = tapRow(Screens.follow(first), R.id.common_model_select_lv, 1);
		assertTrue(search instanceof OffLineInvertorSearchActivity);
		// Allows the search up to 8 s to list a logger.
		assertTrue(Screens.waitUntil(() -> rows(search, R.id.invertorListView) > 0, 8000));
		return search;
	}

	private Activity parameterScreen() {
		return tapRow(searchScreen(), R.id.invertorListView, 0);
	}

	/** Types capacity, income, CO2 factor and interval, and picks a currency from the popup. */
	private void fill(Activity screen, String capacity, String income, String co2, String interval, int currency) {
		((EditText) screen.findViewById(R.id.rlEdit)).setText(capacity);
		((EditText) screen.findViewById(R.id.incomeEdit)).setText(income);
		((EditText) screen.findViewById(R.id.co2Edit)).setText(co2);
		((EditText) screen.findViewById(R.id.spacetimeEdit)).setText(interval);
		// Opens the currency popup; the pick below passes the row as its position, with id 0.
		screen.findViewById(R.id.moneyTypeTv).performClick();
		ListView currencies = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_popup_list);
		currencies.performItemClick(currencies.getAdapter().getView(currency, null, currencies), currency, 0);
	}

	/** Taps Submit and returns the screen it opens. */
	private static Intent submit(Activity screen) {
		screen.findViewById(R.id.compete_btn).performClick();
		// A one-element array lets the lambda store the intent it finds.
		Intent[] next = new Intent[1];
		// Polls up to 5 s for the screen that Submit starts.
		assertTrue(Screens.waitUntil(() -> (next[0] = Screens.next(screen)) != null, 5000));
		return next[0];
	}

	/** Runs the service that the last Submit started, as the system would. */
	private void runService() {
		Intent[] started = new Intent[1];
		// Uses the intent that Submit recorded, so the service receives exactly what Submit sent.
		assertTrue(Screens.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 5000));
		assertEquals(SendTcpDataService.class.getName(), started[0].getComponent().getClassName());
		services.add(Robolectric.buildService(SendTcpDataService.class, started[0]).create().startCommand(0, 1));
	}

	private static int rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// Counts zero when the list is absent, as during a search, or has no adapter yet.
		return list == null || list.getAdapter() == null ? 0 : list.getCount();
	}

	private static void tapRowOnly(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// Passes id 0 with the row position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static Activity tapRow(Activity screen, int listId, int position) {
		tapRowOnly(screen, listId, position);
		// Returns the screen that the tap started.
		return Screens.follow(screen);
	}
}
