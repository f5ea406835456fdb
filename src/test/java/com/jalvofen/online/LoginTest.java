package com.jalvofen.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.StandIns;
import com.jalvofen.common.activity.ModelSelectActivity;
import com.jalvofen.common.activity.SideModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.PowerStation;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.PowerStationListHttp;
import com.jalvofen.online.activity.AutoLoginActivity;
import com.jalvofen.online.activity.LoginActivity;
import com.jalvofen.online.activity.PowerStationsListActivity;
import com.jalvofen.online.activity.SideLoginActivity;
import com.jalvofen.online.activity.SidePowerStationsListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in and out against the monitoring server stand-in: login forms, auto-login, side-menu logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Opened on the application context, it reads what the screens stored after they acted.
	 */
	private DBManager db;

	@Before
	public void setUp() {
		StandIns.server();
		db = new DBManager(RuntimeEnvironment.getApplication());
		// Stored before any screen starts, so every screen it opens finds a language set.
		db.addLanguage("English");
	}

	private static Activity open(Class<? extends Activity> type) {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static void fill(Activity form, String name, String password) {
		((EditText) form.findViewById(R.id.login_ed_username)).setText(name);
		((EditText) form.findViewById(R.id.login_ed_password)).setText(password);
	}

	/** Runs the looper until the screen has started another one, and returns its intent. */
	private static Intent nextScreen(Activity from) {
		// On failure, the message carries the latest toast, which usually names the login error.
		boolean started = Screens.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 60000);
		assertTrue(from.getClass().getSimpleName() + " started no screen; last toast: " + ShadowToast.getTextOfLatestToast(), started);
		return Screens.next(from);
	}

	/** Clicks the view and returns the text of the toast the screen then shows. */
	private static String toastAfterClick(int viewId, Activity screen) {
		// Toasts are reset first, so a toast from an earlier step can't satisfy the wait.
		ShadowToast.reset();
		screen.findViewById(viewId).performClick();
		assertTrue("no toast", Screens.waitUntil(() -> ShadowToast.getLatestToast() != null, 60000));
		return ShadowToast.getTextOfLatestToast();
	}

	private static void tapRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// The row id passed is always 0; only the position matters to these lists.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static Activity assertOpens(Class<?> type, Activity from) {
		Intent next = nextScreen(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The next screen is started from the very intent that was captured, so any extras it
		// carries reach it.
		return Screens.start(next);
	}

	/** Waits until the station list screen shows the stations of the logged-in user. */
	private static void assertShowsStations(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.power_stations_lv);
		// Passes only once an adapter is set and holds at least one station.
		assertTrue("no stations", Screens.waitUntil(() -> lv.getAdapter() != null && lv.getCount() > 0, 60000));
	}

	/**
	 * The correct password leads to the list, and the current user is then stored with a token.
	 */
	@Test
	public void theRightNameAndPasswordOpenTheStationList() {
		Activity form = open(LoginActivity.class);
		fill(form, "anna.berg@mail.example", "sol2024");
		form.findViewById(R.id.login_login_btn).performClick();
		assertShowsStations(assertOpens(PowerStationsListActivity.class, form));
		User user = db.querycurrentuserinfo();
		assertEquals("anna.berg@mail.example", user.getUserName());
		assertNotNull(user.getToken());
	}

	@Test
	public void theFormShowsATipForAnEmptyFieldAndAWrongPassword() {
		Activity form = open(LoginActivity.class);
		fill(form, "", "");
		assertEquals(form.getString(R.string.login_checkusername_text), toastAfterClick(R.id.login_login_btn, form));
		fill(form, "anna.berg@mail.example", "");
		assertEquals(form.getString(R.string.login_checkpassword_text), toastAfterClick(R.id.login_login_btn, form));
		fill(form, "anna.berg@mail.example", "sol2023");
		assertEquals(form.getString(R.string.login_check_usernamepassword_text), toastAfterClick(R.id.login_login_btn, form));
		assertNull(shadowOf(form).peekNextStartedActivity());
		assertNull(db.querycurrentuserinfo().getToken());
	}

	@Test
	public void rememberMeStoresTheUserAndUntickingForgetsIt() {
		Activity form = open(LoginActivity.class);
		fill(form, "anna.berg@mail.example", "sol2024");
		form.findViewById(R.id.cb_ly).performClick();
		assertEquals("anna.berg@mail.example", db.queryrememberuser().getUsername());
		assertEquals("sol2024", db.queryrememberuser().getPassword());
		form.findViewById(R.id.cb_ly).performClick();
		assertNull(db.queryrememberuser().getUsername());
	}

	@Test
	public void withoutRememberMeTheFormKeepsTheNameButNotThePassword() {
		Activity form = open(LoginActivity.class);
		fill(form, "anna.berg@mail.example", "sol2024");
		form.findViewById(R.id.login_login_btn).performClick();
		nextScreen(form);
		Activity again = open(LoginActivity.class);
		assertEquals("anna.berg@mail.example", ((EditText) again.findViewById(R.id.login_ed_username)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.login_ed_password)).getText().toString());
	}

	@Test
	public void rememberMeTickedBeforeTypingRemembersWhatWasTyped() {
		Activity form = open(LoginActivity.class);
		form.findViewById(R.id.cb_ly).performClick();
		fill(form, "anna.berg@mail.example", "sol2024");
		form.findViewById(R.id.login_login_btn).performClick();
		nextScreen(form);
		Activity mode = open(ModelSelectActivity.class);
		tapRow(mode, R.id.common_model_select_lv, 0);
		assertShowsStations(assertOpens(PowerStationsListActivity.class, assertOpens(AutoLoginActivity.class, mode)));
	}

	@Test
	public void theDemoButtonLogsInTheDemoAccount() {
		Activity form = open(LoginActivity.class);
		form.findViewById(R.id.login_demo_btn).performClick();
		assertShowsStations(assertOpens(PowerStationsListActivity.class, form));
		assertEquals(form.getString(R.string.login_demo_username_text), db.querycurrentuserinfo().getUserName());
	}

	@Test
	public void theModeScreenLogsARememberedUserInAutomatically() {
		db.addRememberUser("anna.berg@mail.example", "sol2024", "checked");
		Activity mode = open(ModelSelectActivity.class);
		tapRow(mode, R.id.common_model_select_lv, 0);
		Activity auto = assertOpens(AutoLoginActivity.class, mode);
		assertShowsStations(assertOpens(PowerStationsListActivity.class, auto));
		assertEquals("anna.berg@mail.example", db.querycurrentuserinfo().getUserName());
		assertTrue(auto.isFinishing());
	}

	@Test
	public void aFailedAutoLoginShowsItsToastAndTheLoginForm() {
		db.addRememberUser("anna.berg@mail.example", "sol2023", "checked");
		Activity mode = open(ModelSelectActivity.class);
		tapRow(mode, R.id.common_model_select_lv, 0);
		Activity auto = assertOpens(AutoLoginActivity.class, mode);
		assertOpens(LoginActivity.class, auto);
		assertEquals(auto.getString(R.string.login_check_usernamepassword_text), ShadowToast.getTextOfLatestToast());
		assertTrue(auto.isFinishing());
	}

	@Test
	public void theSideModeScreenLogsTheRememberedUserIn() {
		Activity form = open(LoginActivity.class);
		fill(form, "anna.berg@mail.example", "sol2024");
		form.findViewById(R.id.cb_ly).performClick();
		form.findViewById(R.id.login_login_btn).performClick();
		nextScreen(form);
		String firstToken = db.querycurrentuserinfo().getToken();
		Activity side = open(SidePowerStationsListActivity.class);
		tapRow(side, R.id.common_use_list, 1);
		Activity mode = assertOpens(SideModelSelectActivity.class, side);
		tapRow(mode, R.id.common_model_select_lv, 0);
		assertShowsStations(assertOpens(PowerStationsListActivity.class, mode));
		assertNotEquals(firstToken, db.querycurrentuserinfo().getToken());
	}

	@Test
	public void theSideModeScreenWithoutAValidRememberedUser() {
		db.addRememberUser("anna.berg@mail.example", "sol2023", "checked");
		Activity mode = open(SideModelSelectActivity.class);
		ShadowToast.reset();
		tapRow(mode, R.id.common_model_select_lv, 0);
		assertTrue(Screens.waitUntil(() -> ShadowToast.getLatestToast() != null, 60000));
		assertEquals(mode.getString(R.string.login_check_usernamepassword_text), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mode).peekNextStartedActivity());

		db.deleterememberuser();
		mode = open(SideModelSelectActivity.class);
		tapRow(mode, R.id.common_model_select_lv, 0);
		assertEquals(LoginActivity.class.getName(), nextScreen(mode).getComponent().getClassName());
	}

	@Test
	public void logoutEndsTheSessionAndTheSideLoginFormLogsInAgain() throws Exception {
		Activity form = open(LoginActivity.class);
		fill(form, "anna.berg@mail.example", "sol2024");
		form.findViewById(R.id.login_login_btn).performClick();
		nextScreen(form);
		User before = db.querycurrentuserinfo();
		PowerStationListHttp lists = new PowerStationListHttp();
		assertTrue(lists.getPowerStationListByUsernameAndToken(before.getUserName(), before.getToken(), form).size() > 0);

		Activity side = open(SidePowerStationsListActivity.class);
		tapRow(side, R.id.operate_list, 1);
		Activity sideLogin = assertOpens(SideLoginActivity.class, side);
		assertTrue(side.isFinishing());
		assertTrue("the old token still works", Screens.waitUntil(() -> {
			try {
				List<PowerStation> l = lists.getPowerStationListByUsernameAndToken(before.getUserName(), before.getToken(), side);
				return l == null || l.isEmpty();
			} catch (Exception e) {
				return true;
			}
		}, 60000));

		fill(sideLogin, "anna.berg@mail.example", "sol2023");
		assertEquals(form.getString(R.string.login_check_usernamepassword_text), toastAfterClick(R.id.login_login_btn, sideLogin));
		fill(sideLogin, "anna.berg@mail.example", "sol2024");
		sideLogin.findViewById(R.id.login_login_btn).performClick();
		assertShowsStations(assertOpens(PowerStationsListActivity.class, sideLogin));
	}
}
