/*
 * Robolectric tests drive the offline screens reached after the parameter step while
 * SendTcpDataService is running. The @Before method stores a language, one logger as both the
 * search result and the current logger, and parameters with a 0.01-minute interval. It then starts
 * the service and waits until rows from two inverter serials are stored, and makes the newest row
 * the current inverter. Tests open screens with Screens.start or Screens.follow, tap views and
 * popup rows, and read the graph's private chart fields by reflection. Several tests stop the
 * service first so the stored rows stop changing while they compare.
 */
package com.jalvofen.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.StandIns;
import com.jalvofen.dbutil.DBHelper;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.ParamBean;
import com.jalvofen.common.activity.ModelSelectActivity;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.offline.activity.OffLineAlarmActivity;
import com.jalvofen.offline.activity.OffLineCo2Activity;
import com.jalvofen.offline.activity.OffLineGraphActivity;
import com.jalvofen.offline.activity.OffLineInvertor_listActivity;
import com.jalvofen.offline.activity.OffLineSettingActivity;
import com.jalvofen.offline.activity.OffLineSideDeviceInfoActivity;
import com.jalvofen.offline.activity.OffLineSideParameterSetActivity;
import com.jalvofen.offline.activity.ParameterSetActivity;
import com.jalvofen.offline.service.SendTcpDataService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The offline screens behind the device-info screen: graph, alarms, income, CO2, contact, settings,
 * logger list, side menu, bottom tabs and exit. Each test first lets SendTcpDataService poll the
 * data logger stand-in, as after Submit on the parameter screen, so the screens show real replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Serial of the logger stored in setup; every rows() query is keyed by it.
	 */
	static final String LOGGER = "1612345678";

	Context app;
	DBManager db;
	InvertorBean logger;
	ParamBean params;
	/**
	 * Controller of the running service. It is null once stopService has run, which turns a later
	 * stopService into a no-op.
	 */
	ServiceController<SendTcpDataService> service;

	@Before
	public void fill() {
		StandIns.device();
		app = RuntimeEnvironment.getApplication();
		db = new DBManager(app);
		db.addLanguage("English");
		logger = new InvertorBean();
		logger.gatewaySN = LOGGER;
		// The logger's address is the loopback, so the service's polls reach a listener on this
		// machine.
		logger.ip = "127.0.0.1";
		// What the search stores (the loggers found) and what a tap on one stores (the current logger).
		db.addinvertors(new ArrayList<InvertorBean>(Arrays.asList(logger)));
		db.addcurrentinvertor(logger);
		// What Submit on the parameter screen stores; one poll every 0.01 minutes.
		params = new ParamBean();
		params.setCo2(0.8);
		params.setIncome(0.5);
		params.setMoneyType("$");
		params.setRongLiang(8);
		// 0.01 minutes is 0.6 s between polls, so the 20 s wait below leaves room for many cycles.
		params.setTimeSpace(0.01);
		db.addinvertorinfo(logger, params);
		startService();
		// At least four rows with two distinct serials means each inverter has answered at least
		// once; setup fails if this takes longer than 20 s.
		assertTrue("replies of both inverters stored", Screens.waitUntil(() -> inverters().size() == 2 && rows().size() >= 4, 20000));
		// What a tap on the device-info list stores: the current inverter.
		db.addcurrentinverter(rows().get(rows().size() - 1));
	}

	@After
	public void stop() throws InterruptedException {
		// Also runs after tests that already stopped the service, which stopService allows by
		// returning early.
		stopService();
	}

	void startService() {
		Intent intent = new Intent(app, SendTcpDataService.class);
		// create() must come before startCommand(0, 1), which runs onStartCommand as the system
		// would after startService.
		service = Robolectric.buildService(SendTcpDataService.class, intent).create().startCommand(0, 1);
		// What the phone's activity manager would list while the service runs.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, SendTcpDataService.class);
		// Robolectric's ActivityManager shadow lists no running services unless told to, so the
		// list is set by hand.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
	}

	/** Destroys the service, as the system does after stopService, and waits for its threads to end. */
	void stopService() throws InterruptedException {
		// Returns at once when the service was never started or a test already stopped it.
		if (service == null)
			return;
		service.destroy();
		service = null;
		// Empties the running-services list again, so anything that checks it sees the service
		// gone.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<>());
		// Polls up to 50 times at 100 ms, about 5 s, for the worker threads to exit.
		for (int i = 0; i < 50 && tcpThreads() > 0; i++)
			Thread.sleep(100);
		// Fails the test if any such thread is still alive after the wait.
		assertEquals("service threads left", 0, tcpThreads());
	}

	/**
	 * Counts live threads whose stack holds a frame of TcpThread or SendTcpDataService; the prefix
	 * match also catches their nested classes.
	 */
	static long tcpThreads() {
		return Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> e.getKey().isAlive() && Arrays.stream(e.getValue())
						.anyMatch(f -> f.getClassName().startsWith("com.jalvofen.commontcp.TcpThread")
								|| f.getClassName().startsWith("com.jalvofen.offline.service.SendTcpDataService")))
				.count();
	}

	/** Today's rows of the current logger. */
	List<InvertorBean> rows() {
		return db.query(LOGGER);
	}

	/**
	 * Collapses duplicate serials, so a size of two means both inverters have rows today.
	 */
	Set<String> inverters() {
		Set<String> sns = new HashSet<>();
		for (InvertorBean row : rows())
			sns.add(row.sn);
		return sns;
	}

	/** Today's rows of the current inverter, oldest first. */
	List<InvertorBean> currentRows() {
		return db.queryInverterHisData(db.querycurrentinverter());
	}

	static Activity open(Class<? extends Activity> screen) {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/**
	 * Sends a down event and then an up event 50 ms later at point (1,1), for views that react to
	 * raw touches rather than clicks.
	 */
	static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static void tapRow(ListView list, int position) {
		// Builds the row view from the adapter and passes the position as both position and id, so
		// a handler that reads either one gets the same index.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The list of the popup window the screen opened last. */
	static ListView popupList() {
		// Robolectric keeps the latest shown popup for the application, so calling this right
		// after an open returns the new popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("a popup is shown", popup);
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static XYSeries curve(Activity graph) throws Exception {
		// Reads the graph's private current series by reflection; renaming that field breaks these
		// tests.
		Field field = OffLineGraphActivity.class.getDeclaredField("mCurrentSeries");
		field.setAccessible(true);
		return (XYSeries) field.get(graph);
	}

	@Test
	public void theGraphDrawsTodaysCurveOfEachReadingPickedFromTheTitle() throws Exception {
		// With the service stopped, no new row can arrive between reading today's rows and drawing
		// the curve.
		stopService();
		List<InvertorBean> today = currentRows();
		Activity graph = open(OffLineGraphActivity.class);
		InvertorBean newest = today.get(today.size() - 1);
		// The graph opens on the current inverter, which setup set to the newest stored row.
		assertEquals(newest.sn, text(graph, R.id.sn));
		assertEquals(today.size(), curve(graph).getItemCount());
		// The default curve has one point per row in time order, so its last point equals the
		// newest row's eTotal.
		assertEquals(Double.parseDouble(newest.eTotal), curve(graph).getY(today.size() - 1), 1e-9);

		graph.findViewById(R.id.titleClickArea).performClick();
		ListView readings = popupList();
		// The title popup offers 18 readings.
		assertEquals(18, readings.getCount());
		Field renderer = OffLineGraphActivity.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		// The popup is opened again before each pick. The label is read from the first popup's
		// adapter, which assumes each popup lists the same readings in the same order.
		for (int i = 0; i < 18; i++) {
			graph.findViewById(R.id.titleClickArea).performClick();
			tapRow(popupList(), i);
			String label = ((TextView) readings.getAdapter().getView(i, null, readings).findViewById(R.id.chart_title_poplist_text)).getText().toString();
			assertEquals(label, text(graph, R.id.param_text));
			XYSeries curve = curve(graph);
			assertEquals(label, today.size(), curve.getItemCount());
			// The headline is the newest point, in the unit it names.
			double scale = "MWh".equals(text(graph, R.id.danwei)) ? 1000 : 1;
			assertEquals(label, Double.parseDouble(text(graph, R.id.value)) * scale, curve.getY(today.size() - 1), 1e-6);
			// The y axis runs to 1.2 times the highest point, on the points' own scale.
			double top = 0;
			for (int k = 0; k < curve.getItemCount(); k++)
				top = Math.max(top, curve.getY(k));
			// For example, points peaking at 50 give an axis top of 60. Because top starts at 0,
			// all-zero or negative points expect a top of 0.
			assertEquals(label, 1.2 * top, ((XYMultipleSeriesRenderer) renderer.get(graph)).getYAxisMax(), 1e-6);
		}
	}

	@Test
	public void refreshRedrawsTheChosenReadingWithTheRepliesStoredSince() throws Exception {
		// The service keeps running here, so new replies are stored while the graph is open.
		Activity graph = open(OffLineGraphActivity.class);
		graph.findViewById(R.id.titleClickArea).performClick();
		// Row 7 of the title popup is the reading shown in °C.
		tapRow(popupList(), 7);
		assertEquals("°C", text(graph, R.id.danwei));
		int before = curve(graph).getItemCount();
		// Waits up to 10 s for at least one row stored after the graph drew its curve.
		assertTrue(Screens.waitUntil(() -> currentRows().size() > before, 10000));

		View update = graph.findViewById(R.id.updateBtn);
		update.performClick();
		// The button hides at once while the refresh runs.
		assertEquals(View.INVISIBLE, update.getVisibility());
		assertTrue(curve(graph).getItemCount() > before);
		assertEquals("°C", text(graph, R.id.danwei));
		// The headline is the temperature of the newest plotted row. The index works because
		// currentRows is oldest first and the curve has one point per row.
		assertEquals(currentRows().get(curve(graph).getItemCount() - 1).temperature, text(graph, R.id.value));
		// The spinner gives way to the button again.
		assertTrue(Screens.waitUntil(() -> update.getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.INVISIBLE, graph.findViewById(R.id.progressBar_title).getVisibility());
		// A refresh at once after it waits on the same polling thread, not on one more.
		update.performClick();
		// Counts the threads that run the graph's SendThread; exactly one means the second click
		// added no thread of its own.
		assertEquals(1, Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(OffLineGraphActivity.class.getName() + "$SendThread"))).count());
		assertTrue(Screens.waitUntil(() -> update.getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void theGraphShownAgainDrawsOneCurve() throws Exception {
		stopService();
		// setup() runs create, start and resume.
		ActivityController<OffLineGraphActivity> graph = Robolectric.buildActivity(OffLineGraphActivity.class).setup();
		// Takes the graph through stop and restart, as when the user comes back to it.
		graph.pause().stop().restart().start().resume();
		Field dataset = OffLineGraphActivity.class.getDeclaredField("mDataset");
		dataset.setAccessible(true);
		// Showing the graph again must not add a second series to the dataset.
		assertEquals(1, ((XYMultipleSeriesDataset) dataset.get(graph.get())).getSeriesCount());
		assertEquals(currentRows().size(), curve(graph.get()).getItemCount());
	}

	@Test
	public void theAlarmTabShowsTheFaultOfTheLoggersFirstReplyToday() throws Exception {
		stopService();
		// Today's first stored reply is the stand-in's JV5K inverter, whose error word has bit 0x10.
		SQLiteDatabase sql = new DBHelper(app).getWritableDatabase();
		// Deletes every row stored before that inverter's first row, which makes that row today's
		// first; later rows of both inverters stay.
		sql.execSQL("DELETE FROM historytieminvertors WHERE _id < (SELECT min(_id) FROM historytieminvertors WHERE SN = ?)",
				new Object[] { "JV5K000000000002" });
		List<InvertorBean> today = rows();
		Activity graph = open(OffLineGraphActivity.class);
		touch(graph.findViewById(R.id.alarm_ly));
		// Screens.follow returns the screen that the touch on the alarm tab started.
		Activity alarms = Screens.follow(graph);
		ListView list = (ListView) alarms.findViewById(R.id.alarm_list);
		String shown = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_text)).getText().toString();
		// The code counts the zeros after the error word's one bit: bit 0x10 is code 04.
		assertTrue(shown, shown.contains("JV5K000000000002"));
		assertTrue(shown, shown.contains(alarms.getString(R.string.alarm_code_text) + "04"));
		// The time range shown runs from the first row's detailTime to the last row's.
		assertTrue(shown, shown.contains(today.get(0).detailTime + "-" + today.get(today.size() - 1).detailTime));
	}

	@Test
	public void theLowestAlarmBitIsCode00AndADayWithoutRepliesShowsNoAlarm() throws Exception {
		stopService();
		SQLiteDatabase sql = new DBHelper(app).getWritableDatabase();
		// An error word of 1 has only bit 0 set, with no zeros after it, hence code 00.
		sql.execSQL("UPDATE historytieminvertors SET ErrorMessage = '1'");
		Activity alarms = open(OffLineAlarmActivity.class);
		ListView list = (ListView) alarms.findViewById(R.id.alarm_list);
		String shown = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_text)).getText().toString();
		assertTrue(shown, shown.contains(alarms.getString(R.string.alarm_code_text) + "00"));

		// With no rows left, the screen shows the no-data message instead.
		sql.execSQL("DELETE FROM historytieminvertors");
		alarms = open(OffLineAlarmActivity.class);
		assertEquals(View.VISIBLE, alarms.findViewById(R.id.alarm_no_data_msg_tv).getVisibility());
	}

	@Test
	public void theMorePopupOpensIncomeAndCo2OfTheCurrentInverter() throws Exception {
		stopService();
		// Read before the screens open; with the service stopped, this is still the newest row
		// when they compute.
		double eTotal = Double.parseDouble(currentRows().get(currentRows().size() - 1).eTotal);
		Activity graph = open(OffLineGraphActivity.class);
		graph.findViewById(R.id.more_ly).performClick();
		tapRow(popupList(), 0);
		Activity income = Screens.follow(graph);
		// Income is the 0.5 factor times eTotal, compared as String.valueOf text; for example,
		// 1200 gives 600.0.
		assertEquals(String.valueOf(0.5 * eTotal), text(income, R.id.income));
		assertEquals("$", text(income, R.id.income_danwei));

		graph.findViewById(R.id.more_ly).performClick();
		tapRow(popupList(), 1);
		Activity co2 = Screens.follow(graph);
		// CO2 is the 0.8 factor times eTotal, shown in t.
		assertEquals(String.valueOf(0.8 * eTotal), text(co2, R.id.co2));
		assertEquals("t", text(co2, R.id.co2_danwei));

		// The settings screen's popup opens the same CO2 screen.
		Activity settings = open(OffLineSettingActivity.class);
		settings.findViewById(R.id.more_ly).performClick();
		tapRow(popupList(), 1);
		// Screens.next gives the started intent, so the check needs only the target class.
		assertEquals(OffLineCo2Activity.class.getName(), Screens.next(settings).getComponent().getClassName());
	}

	@Test
	public void theContactTabShowsTheContactPageAndTheChartTabLeadsBack() {
		Activity graph = open(OffLineGraphActivity.class);
		// The tab reacts to touch events, so touch is used here rather than performClick.
		touch(graph.findViewById(R.id.connect_ly));
		Activity contact = Screens.follow(graph);
		List<String> texts = Screens.texts(contact);
		assertTrue(texts.toString(), texts.contains(contact.getString(R.string.connect_title)));
		assertTrue(texts.toString(), texts.contains(contact.getString(R.string.connect_website_text)));
		touch(contact.findViewById(R.id.tubiao_ly));
		assertTrue(Screens.follow(contact) instanceof OffLineGraphActivity);
	}

	@Test
	public void aLanguageChosenInSettingsShowsAtOnceAndAtTheNextStart() {
		Activity graph = open(OffLineGraphActivity.class);
		graph.findViewById(R.id.side_menu).performClick();
		tapRow((ListView) graph.findViewById(R.id.operate_list), 0);
		Activity settings = Screens.follow(graph);
		assertTrue(settings instanceof OffLineSettingActivity);
		// Choosing Swedish stores it as the current language and relabels the open screen.
		settings.findViewById(R.id.swedish_ly).performClick();
		assertEquals("Swedish", db.queryCurrentLanguage());
		// Gives the screen 100 ms to redraw in the new language.
		Screens.idle(100);
		assertTrue(Screens.texts(settings).contains("Inställningar"));

		// The next start: a new process begins in the phone's language.
		Configuration config = app.getResources().getConfiguration();
		// Resets the configuration to English, as a fresh process would start, so the sv locale
		// checked below can only come from the stored choice.
		config.locale = Locale.ENGLISH;
		app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
		Activity first = Screens.launch();
		// Waits 2.5 s for the splash screen to move on to the mode screen.
		Screens.idle(2500);
		Activity mode = Screens.follow(first);
		assertTrue(mode instanceof ModelSelectActivity);
		assertEquals("sv", mode.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void theLoggerListShowsTheLastSearchAndATapMakesOneCurrent() {
		InvertorBean other = new InvertorBean();
		other.gatewaySN = "1609928479";
		other.ip = "127.0.0.2";
		// Replaces the stored search result with two loggers; the current one stays first.
		db.addinvertors(new ArrayList<InvertorBean>(Arrays.asList(logger, other)));
		Activity graph = open(OffLineGraphActivity.class);
		graph.findViewById(R.id.side_menu).performClick();
		// Row 1 of the side menu's common list opens the logger list.
		tapRow((ListView) graph.findViewById(R.id.common_use_list), 1);
		Activity loggers = Screens.follow(graph);
		ListView list = (ListView) loggers.findViewById(R.id.invertor_list);
		assertEquals(2, list.getCount());
		for (int i = 0; i < 2; i++) {
			InvertorBean found = db.queryinvertorlist().get(i);
			// Each row shows the stored logger's serial and address on two lines, in the stored
			// order.
			assertEquals("SN:" + found.gatewaySN + "\nIP:" + found.ip,
					((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.invertor_info_text)).getText().toString());
		}
		tapRow(list, 1);
		// Tapping row 1 makes the second logger current, with its own address.
		assertEquals("1609928479", db.querycurrentinvertor_local().gatewaySN);
		assertEquals("127.0.0.2", db.querycurrentinvertor_local().ip);
		assertEquals(ParameterSetActivity.class.getName(), Screens.next(loggers).getComponent().getClassName());
	}

	@Test
	public void theSideMenuOpensItsScreensAndDoubleBackStopsTheServiceAndEndsTheApp() throws Exception {
		Activity graph = open(OffLineGraphActivity.class);
		graph.findViewById(R.id.side_menu).performClick();
		ListView common = (ListView) graph.findViewById(R.id.common_use_list);
		// The screens that rows 0 to 2 of the common list open, in order.
		Class<?>[] targets = { OffLineSideParameterSetActivity.class, OffLineInvertor_listActivity.class,
				OffLineSideDeviceInfoActivity.class };
		for (int i = 0; i < targets.length; i++) {
			tapRow(common, i);
			assertEquals(targets[i].getName(), Screens.next(graph).getComponent().getClassName());
		}
		// Moves on to the alarm screen so the exit is tried from a screen other than the graph.
		touch(graph.findViewById(R.id.alarm_ly));
		Activity alarms = Screens.follow(graph);

		// Back once warns; once more within 2 s stops the service and closes every screen.
		alarms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first Back only shows the exit toast.
		assertEquals(alarms.getString(R.string.info_exit_text), ShadowToast.getTextOfLatestToast());
		assertFalse(alarms.isFinishing());
		alarms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second Back asks the system to stop the service, and the graph below also finishes.
		assertEquals(SendTcpDataService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(alarms.isFinishing());
		assertTrue(graph.isFinishing());
	}

	@Test
	public void backTwiceMoreThanTwoSecondsApartOnlyWarnsAgain() throws Exception {
		Activity graph = open(OffLineGraphActivity.class);
		graph.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// 2.1 s is past the 2 s window, so the second Back counts as a first one again.
		Thread.sleep(2100);
		graph.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(graph.isFinishing());
		// No stop of any service was recorded.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		// The mode row of the side menu stops the service too.
		graph.findViewById(R.id.side_menu).performClick();
		// Row 3 of the common list is the mode row.
		tapRow((ListView) graph.findViewById(R.id.common_use_list), 3);
		assertEquals(SideModelSelectActivity.class.getName(), Screens.next(graph).getComponent().getClassName());
		assertEquals(SendTcpDataService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
