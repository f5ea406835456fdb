/*
 * Drives the online screens' navigation under Robolectric: side-menu rows, bottom tabs, the "more"
 * popup leading to weather and alarms, the language settings, Back and the Exit menu item. Each
 * test starts from a screen built by EnergyTest helpers, clicks views as a user would, then takes
 * the activity that click started through Screens.follow. The static helpers tapRow, more,
 * tapIntent and text let one navigation step feed the next, and more also checks that the screen
 * being left finishes. Anything loaded in the background is awaited with Screens.waitUntil before
 * the screen is compared with expected values.
 */
package com.jalvofen.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.common.activity.ModelSelectActivity;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.AlarmHttp;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.offline.service.SendTcpDataService;
import com.jalvofen.online.activity.AlarmActivity;
import com.jalvofen.online.activity.DeviceInfoActivity;
import com.jalvofen.online.activity.EnergyActivity;
import com.jalvofen.online.activity.InvertorChartActivity;
import com.jalvofen.online.activity.PowerStationInfoActivity;
import com.jalvofen.online.activity.SideLoginActivity;
import com.jalvofen.online.activity.SidePowerStationsListActivity;
import com.jalvofen.online.activity.SideSettingActivity;
import com.jalvofen.online.activity.WeatherActivity;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Issue 4, jobs 8-10: the "more" popup's weather and alarms, settings, side menu, bottom tabs, Back and Exit. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * Runs EnergyTest's server setup before each test, so the screens opened here get their
	 * replies from that server.
	 */
	@Before
	public void server() {
		// A throwaway EnergyTest instance is enough, since only its setup method is wanted.
		new EnergyTest().server();
	}

	/**
	 * Builds the row view for the position with getView (no recycled view) and passes it, the
	 * position and an id of 0 to performItemClick, which calls the list's item click listener;
	 * Screens.follow then returns the activity that listener started.
	 */
	static Activity tapRow(Activity screen, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return Screens.follow(screen);
	}

	/**
	 * Looks the ListView up by id in the screen; a view of another type under that id fails with a
	 * ClassCastException.
	 */
	static Activity tapRow(Activity screen, int listId, int position) {
		return tapRow(screen, (ListView) screen.findViewById(listId), position);
	}

	/** Opens the "more" popup from its tab and taps one of its rows. */
	static Activity more(Activity screen, int position) {
		screen.findViewById(R.id.more_ly).performClick();
		// The popup is found as the application's latest PopupWindow, so the tab click must be the
		// last thing that opened one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Row 0 of the popup leads to the weather screen and row 1 to the alarms, as the tests
		// below use it.
		Activity next = tapRow(screen, (ListView) popup.getContentView().findViewById(R.id.lv_popup_list), position);
		// The screen that offered the popup finishes once a row is chosen, so repeated hops do not
		// stack screens.
		assertTrue(screen.isFinishing());
		return next;
	}

	static String text(Activity a, int id) {
		// Throws a ClassCastException if the id does not belong to a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void sideMenuRowsOpenTheirScreens() {
		// Row labels are read from freshly built row views and compared with the string resources:
		// common list row 0 is the station list, and operate list row 1 is logout.
		EnergyActivity energy = EnergyTest.energyScreen();
		ListView common = (ListView) energy.findViewById(R.id.common_use_list);
		ListView operate = (ListView) energy.findViewById(R.id.operate_list);
		assertEquals(energy.getString(R.string.common_sidemenu_powerstationslisttext),
				((TextView) common.getAdapter().getView(0, null, common).findViewById(R.id.tv_item)).getText().toString());
		assertEquals(energy.getString(R.string.common_sidemenu_logouttext),
				((TextView) operate.getAdapter().getView(1, null, operate).findViewById(R.id.tv_item)).getText().toString());
		// Only this first tap is followed into a new activity; the later taps check just the class
		// named in the intent that was started.
		assertTrue(tapRow(energy, common, 0) instanceof SidePowerStationsListActivity);
		assertTrue(energy.isFinishing());
		assertEquals(SideModelSelectActivity.class.getName(), tapIntent(energy, common, 1));
		assertEquals(SideSettingActivity.class.getName(), tapIntent(energy, operate, 0));
		assertEquals(SideLoginActivity.class.getName(), tapIntent(energy, operate, 1));
	}

	/**
	 * Like tapRow, but instead of creating the next activity it returns the class name of the
	 * component in the next started intent.
	 */
	static String tapIntent(Activity screen, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return Screens.next(screen).getComponent().getClassName();
	}

	@Test
	public void bottomTabsOpenTheOverviewAndTheDeviceInfo() {
		EnergyActivity energy = EnergyTest.energyScreen();
		// Touching the tab of the screen already shown must not replace it.
		EnergyTest.touch(energy.findViewById(R.id.energy_ly));
		assertFalse(energy.isFinishing()); // the tab of the screen shown stays
		EnergyTest.touch(energy.findViewById(R.id.device_info_ly));
		Activity device = Screens.follow(energy);
		assertTrue(device instanceof DeviceInfoActivity);
		// The overview tab on the device info screen leads to the power station info screen.
		EnergyTest.touch(device.findViewById(R.id.ps_info_ly));
		assertTrue(Screens.follow(device) instanceof PowerStationInfoActivity);
	}

	@Test
	public void theMorePopupOpensWeatherAndAlarms() {
		Activity weather = more(EnergyTest.energyScreen(), 0);
		assertTrue(weather instanceof WeatherActivity);
		// The weather data layout stays hidden until the forecast has loaded and been shown.
		assertTrue(Screens.waitUntil(() -> weather.findViewById(R.id.weather_data_ly).getVisibility() == View.VISIBLE, 10000));
		assertEquals("Shenzhen,China", text(weather, R.id.weather_city_tv));
		// The first weekday is the station's today (UTC+8), named in the screen's language.
		int[] days = { R.string.weather_monday_text, R.string.weather_tuesday_text, R.string.weather_wednesday_text,
				R.string.weather_thursday_text, R.string.weather_friday_text, R.string.weather_saturday_text,
				R.string.weather_sunday_text };
		// getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so subtracting 1
		// indexes days, which starts at Monday; a Friday gives 5 - 1 = 4, weather_friday_text.
		int today = LocalDate.now(ZoneOffset.ofHours(8)).getDayOfWeek().getValue() - 1;
		assertEquals(weather.getString(days[today]), text(weather, R.id.weather_first_week_tv));
		// The third row is two days later with wraparound: a Saturday (index 5) gives (5 + 2) % 7
		// = 0, Monday.
		assertEquals(weather.getString(days[(today + 2) % 7]), text(weather, R.id.weather_third_week_tv));
		// Two whole numbers, each allowed a leading minus and each followed by a degree sign,
		// joined by a slash, as in "-3°/12°".
		assertTrue(text(weather, R.id.weather_first_day_temp_tv).matches("-?\\d+°/-?\\d+°"));

		// Alarms are reached from the weather screen's own popup, so the popup is tested from a
		// screen other than the overview.
		Activity alarms = more(weather, 1);
		assertTrue(alarms instanceof AlarmActivity);
		ListView lv = (ListView) alarms.findViewById(R.id.lv);
		// The adapter is set only once the alarm reply has arrived.
		assertTrue(Screens.waitUntil(() -> lv.getAdapter() != null, 10000));
		List<String> inverters = new DBManager(alarms).queryinvertors();
		assertTrue("alarm rows shown", lv.getCount() > 0);
		// Each row's serial must end with one of the inverter serials stored for the station, so
		// no foreign inverter's alarms are listed.
		for (int i = 0; i < lv.getCount(); i++) {
			String sn = ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.sn_tv)).getText().toString();
			assertTrue(sn, inverters.stream().anyMatch(sn::endsWith));
		}
	}

	@Test
	public void aStationWithoutAlarmsSaysSo() {
		// Logs in with an account whose station has no alarms.
		Activity alarms = more(EnergyTest.energyScreen("anna.berg@mail.example", "sol2024"), 1);
		View none = alarms.findViewById(R.id.alarm_no_data_msg_tv);
		assertTrue(Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
		// With no alarms the list never gets an adapter, and only the no-data message is shown.
		assertEquals(null, ((ListView) alarms.findViewById(R.id.lv)).getAdapter());
	}

	@Test
	public void theAlarmsOfAnEndedSessionStopLoading() throws Exception {
		Activity station = EnergyTest.openStation("demo.account@mail.example", "demo");
		User user = new DBManager(station).querycurrentuserinfo();
		// Logging out on the server ends the stored token before the alarms screen asks with it.
		new LogoutHttp().logoutByUsernameAndPwd(user.getUserName(), user.getToken(), station);
		Activity alarms = more(station, 1);
		// Passes only once the loading layout is gone, so a refused request must still end the
		// loading state.
		assertTrue(Screens.waitUntil(() -> alarms.findViewById(R.id.alarm_loading_ly).getVisibility() == View.GONE, 10000));
	}

	@Test
	public void closedScreensLetGoOfTheirScreenOffReceiver() {
		DBManager db = new DBManager(EnergyTest.openStation("demo.account@mail.example", "demo"));
		// Makes the first stored inverter the current one before any screen below is built.
		db.addCurrentInvertor(db.queryinvertors().get(0));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent off = new Intent(Intent.ACTION_SCREEN_OFF);
		// Baseline count of receivers for ACTION_SCREEN_OFF before any screen below is built.
		int before = app.getReceiversForIntent(off).size();
		for (Class<? extends Activity> type : List.of(SidePowerStationsListActivity.class, PowerStationInfoActivity.class,
				EnergyActivity.class, DeviceInfoActivity.class, InvertorChartActivity.class, WeatherActivity.class,
				AlarmActivity.class, SideSettingActivity.class)) {
			// Takes each screen through its whole lifecycle, from create to destroy.
			Robolectric.buildActivity(type).setup().pause().stop().destroy();
			// The count must be back at the baseline, so any screen-off receiver a screen
			// registers is removed by the time it is destroyed; the message names the failing
			// screen.
			assertEquals(type.getSimpleName(), before, app.getReceiversForIntent(off).size());
		}
	}

	@Test
	public void settingsSwitchTheLanguageAndTheNextStartKeepsIt() {
		EnergyActivity energy = EnergyTest.energyScreen();
		// Operate list row 0 is the settings screen.
		Activity settings = tapRow(energy, R.id.operate_list, 0);
		assertTrue(settings instanceof SideSettingActivity);
		String english = text(settings, R.id.common_in_title_tv);
		settings.findViewById(R.id.china_ly).performClick();
		// The click switches the resources' locale at once, and the title is reread from the new
		// resources.
		assertEquals("zh", settings.getResources().getConfiguration().locale.getLanguage());
		assertEquals(settings.getString(R.string.setting_title), text(settings, R.id.common_in_title_tv));
		String chinese = text(settings, R.id.common_in_title_tv);
		settings.findViewById(R.id.swedish_ly).performClick();
		assertEquals("sv", settings.getResources().getConfiguration().locale.getLanguage());
		String swedish = text(settings, R.id.common_in_title_tv);
		assertEquals(settings.getString(R.string.setting_title), swedish);
		// The three titles must all differ, so each language has its own title string.
		assertEquals(3, new java.util.HashSet<>(List.of(english, chinese, swedish)).size());
		// The choice is stored in the database under the language's English name.
		assertEquals("Swedish", new DBManager(settings).queryCurrentLanguage());

		// A new start begins in the device's language; the splash applies the saved one.
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Resets the application's configuration to English, as a fresh start on an English device
		// would find it.
		Configuration config = res.getConfiguration();
		config.locale = Locale.ENGLISH;
		res.updateConfiguration(config, res.getDisplayMetrics());
		Activity first = Screens.launch();
		// Gives the splash screen time to move on before its next screen is taken.
		Screens.idle(2500);
		Activity mode = Screens.follow(first);
		assertTrue(mode instanceof ModelSelectActivity);
		// The mode selection opened after the splash uses the saved Swedish, not the device's
		// English.
		assertEquals("sv", mode.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void doubleBackEndsTheApp() {
		EnergyActivity energy = EnergyTest.energyScreen();
		// The first Back only shows the exit hint toast and leaves the screen open.
		energy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(energy.getString(R.string.info_exit_text), ShadowToast.getTextOfLatestToast());
		assertFalse(energy.isFinishing());
		energy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(energy.isFinishing());
		// The second Back finishes every activity recorded in EnergyTest.passed, not just the
		// current one.
		for (Activity a : EnergyTest.passed)
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
	}

	@Test
	public void doubleBackStopsTheRunningDataService() {
		EnergyTest.openStation("demo.account@mail.example", "demo");
		// Registers SendTcpDataService as running in the shadow ActivityManager, so the screens
		// find it when they check on Back.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(RuntimeEnvironment.getApplication(), SendTcpDataService.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (Class<? extends Activity> type : List.of(SideModelSelectActivity.class, SidePowerStationsListActivity.class,
				PowerStationInfoActivity.class, EnergyActivity.class, DeviceInfoActivity.class, WeatherActivity.class,
				AlarmActivity.class, SideSettingActivity.class)) {
			// Each screen is built fresh and gets two Backs in a row, the pattern that exits.
			Activity screen = Robolectric.buildActivity(type).setup().get();
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
			// A missing stop is mapped to null, so the assertion fails with the screen's name
			// instead of a NullPointerException.
			assertEquals(type.getSimpleName(), SendTcpDataService.class.getName(), stopped == null ? null : stopped.getComponent().getClassName());
		}
	}

	@Test
	public void doubleBackOnTheOverviewEndsTheApp() {
		Activity station = EnergyTest.openStation("demo.account@mail.example", "demo");
		// The overview reached through openStation needs two Backs as well, and the first leaves
		// it open.
		station.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(station.isFinishing());
		station.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (Activity a : EnergyTest.passed)
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
	}

	@Test
	public void exitInTheMenuEndsTheApp() {
		EnergyActivity energy = EnergyTest.energyScreen();
		Activity mode = tapRow(energy, R.id.common_use_list, 1);
		assertTrue(mode instanceof SideModelSelectActivity);
		// RoboMenu collects the items the screen adds in onCreateOptionsMenu, so the Exit item can
		// be checked by its id 1.
		Menu menu = new RoboMenu(mode);
		mode.onCreateOptionsMenu(menu);
		assertEquals(mode.getString(R.string.exit), menu.findItem(1).getTitle().toString());
		// Clicking item 1 must finish this screen and every activity recorded in
		// EnergyTest.passed.
		shadowOf(mode).clickMenuItem(1);
		assertTrue(mode.isFinishing());
		for (Activity a : EnergyTest.passed)
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
	}

	@Test
	public void anAlarmRequestForANameWithASpaceIsSentEncoded() throws Exception {
		// the stand-in refuses a token it did not issue; the request must reach it
		assertNull(new AlarmHttp().getAlarmByUsernameAndIdAndToken("anna berg", "10001", "expired", "8", RuntimeEnvironment.getApplication()));
	}
}
