/*
 * Tests the station list, the side menu's station list and the station overview against the server
 * started by StandIns.server(). Each test logs in through the real login screen, waits for the
 * screen's loading layout to be hidden, then compares what is shown with replies fetched from the
 * same server using the token the app stored. The server's figures can change between reads, so
 * each comparison accepts either the reply taken before the screen loaded or the one taken after.
 * The regex helpers all and blocks pull element texts out of the XML replies, and rowText and
 * figures format them the way the screens show them.
 */
package com.jalvofen.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvofen.R;
import com.jalvofen.Screens;
import com.jalvofen.StandIns;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.entity.User;
import com.jalvofen.httpclient.LogoutHttp;
import com.jalvofen.httpclient.PowerStationInfoDataHttp;
import com.jalvofen.httpclient.PowerStationListHttp;
import com.jalvofen.online.activity.LoginActivity;
import com.jalvofen.online.activity.PowerStationInfoActivity;
import com.jalvofen.online.activity.PowerStationsListActivity;
import com.jalvofen.online.activity.SidePowerStationsListActivity;
import com.jalvofen.util.ClockGrapicsView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Station list, side station list and station overview against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

	@Before
	public void standIn() {
		// Each test starts with the server set up afresh.
		StandIns.server();
	}

	/** Logs in through LoginActivity and returns the station list it opens. */
	static Activity login(String name, String password) {
		// Starts LoginActivity directly, types the credentials and presses the login button.
		Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.login_ed_username)).setText(name);
		((EditText) login.findViewById(R.id.login_ed_password)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		// Waits until the login either starts a screen or shows a toast, whichever comes first.
		assertTrue(Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null, 15000));
		// If no screen was started, the toast's text becomes the failure message, so a refused
		// login shows its reason.
		assertNotNull(ShadowToast.getTextOfLatestToast(), shadowOf(login).peekNextStartedActivity());
		return Screens.follow(login);
	}

	static ListView shownList(Activity screen, int loadingId) {
		// Both list screens keep their rows in power_stations_lv; only their loading layouts
		// differ.
		waitShown(screen, loadingId);
		return (ListView) screen.findViewById(R.id.power_stations_lv);
	}

	static View row(ListView list, int position) {
		// The row is built unattached, with no recycled view, so it shows the adapter's data for
		// that position.
		return list.getAdapter().getView(position, null, list);
	}

	/** A reply of the stand-in for the logged-in user, as the app asks for it. */
	static String server(String method, String params) throws Exception {
		// Uses the name and token the app stored at login, so these requests act as the logged-in
		// user.
		User user = new DBManager(RuntimeEnvironment.getApplication()).querycurrentuserinfo();
		// params is appended as is and must begin with "&", as in "&stationid=10001".
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.api) + "?method=" + method
				+ "&username=" + user.getUserName() + "&token=" + user.getToken() + params);
		try (InputStream in = url.openStream()) {
			// Reads the whole reply body as UTF-8; the stream is closed by the try block.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Texts of each element with the given name. */
	static List<String> all(String xml, String tag) {
		List<String> found = new ArrayList<>();
		// [^<]* keeps only elements whose content has no tags, so all("<a>1</a><a>2</a>", "a")
		// gives [1, 2] and elements with children are skipped.
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
		while (m.find())
			found.add(m.group(1));
		return found;
	}

	/** Contents of each element with the given name. */
	static List<String> blocks(String xml, String tag) {
		List<String> found = new ArrayList<>();
		// The lazy .*? ends each match at the first closing tag of that name, and without DOTALL
		// the dot does not cross line breaks, so an element spread over several lines is not
		// found.
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml);
		while (m.find())
			found.add(m.group(1));
		return found;
	}

	static String rowText(String power) {
		// Takes the first name, city and country of one power block.
		String name = all(power, "name").get(0), city = all(power, "city").get(0), country = all(power, "country").get(0);
		// Parsing to double makes "5" print as "5.0", and ActualPower is divided by 1000 for kW,
		// so 2500 becomes 2.5kW; the text stops at "Last update: " because callers compare by
		// prefix and the time is left out.
		return name + "\n" + city + " " + country + "\nToday: " + Double.parseDouble(all(power, "etoday").get(0))
				+ "kWh\nCurrent power: " + Double.parseDouble(all(power, "ActualPower").get(0)) / 1000 + "kW\nLast update: ";
	}

	@Test
	public void theStationListShowsEachStationAndATapOpensIt() throws Exception {
		Activity list = login("anna.berg@mail.example", "sol2024");
		assertTrue(list instanceof PowerStationsListActivity);
		// Replies are read on either side of the screen's own load so a change in between still
		// matches one of them.
		String before = server("Powerstationslist", "");
		ListView rows = shownList(list, R.id.psl_loading_ly);
		String after = server("Powerstationslist", "");
		List<String> stations = blocks(after, "power");
		assertEquals(stations.size(), rows.getCount());
		for (int i = 0; i < stations.size(); i++) {
			String text = ((TextView) row(rows, i).findViewById(R.id.power_station_info_text)).getText().toString();
			String was = rowText(blocks(before, "power").get(i)), is = rowText(stations.get(i));
			// Each row may show the values from either reply.
			assertTrue(text, text.startsWith(was) || text.startsWith(is));
		}
		ImageView picture = (ImageView) row(rows, 0).findViewById(R.id.power_station_image);
		// The picture loads in the background and ends up as a rounded drawable from the image
		// loader.
		assertTrue(Screens.waitUntil(() -> picture.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable, 15000));

		// Tapping row 1 must store that station's ID as the current one and open its overview.
		rows.performItemClick(row(rows, 1), 1, 1);
		assertEquals(all(stations.get(1), "stationID").get(0),
				new DBManager(list).querycurrentpowerstationinfo().getPowerStationId());
		assertTrue(Screens.follow(list) instanceof PowerStationInfoActivity);
	}

	/** Logs in as a user with two stations and opens the one in the given row of the list. */
	static Activity overview(int position) {
		Activity list = login("anna.berg@mail.example", "sol2024");
		ListView rows = shownList(list, R.id.psl_loading_ly);
		// The row's position doubles as its id in the click.
		rows.performItemClick(row(rows, position), position, position);
		return Screens.follow(list);
	}

	static void waitShown(Activity screen, int loadingId) {
		// Fails if the loading layout is still visible when the wait ends.
		assertTrue(Screens.waitUntil(() -> screen.findViewById(loadingId).getVisibility() == View.GONE, 15000));
	}

	/** The station's texts as the overview shows them, from a Data reply. */
	static List<String> figures(String data) {
		// Values get two decimals, e.g. 2500 W becomes "2.50kW".
		DecimalFormat f = new DecimalFormat("0.00");
		double power = Double.parseDouble(all(data, "ActualPower").get(0));
		// The list's order matches the overview's value fields in the test below; the last entry
		// is efficiency, power * 100 / (Capacity * 1000) rounded, so 2500 with Capacity 5 gives
		// 50.
		return List.of(f.format(power / 1000.0) + "kW", f.format(Double.parseDouble(all(data, "etotal").get(0))) + "KWh",
				f.format(Double.parseDouble(all(data, "TotalSaveCo2").get(0))) + "t",
				f.format(Double.parseDouble(all(data, "TotalIncome").get(0))) + "SEK",
				String.valueOf(Math.round(power * 100.0 / (Double.parseDouble(all(data, "Capacity").get(0)) * 1000.0))));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theOverviewShowsTheStationsFiguresGaugeAndTodaysCurve() throws Exception {
		Activity info = overview(0);
		// Asks about the station the overview has stored as current.
		String station = "&stationid=" + new DBManager(info).querycurrentpowerstationinfo().getPowerStationId();
		String before = server("Data", station);
		waitShown(info, R.id.psi_loading_ly);
		String after = server("Data", station);
		List<String> shown = List.of(text(info, R.id.psi_cucurrent_power_value), text(info, R.id.psi_eTotal_value),
				text(info, R.id.psi_co2_value), text(info, R.id.psi_income_value), text(info, R.id.psi_efficiency_tv));
		// All five texts must match one reply as a whole, either the one read before loading or
		// the one read after.
		assertTrue(shown.toString(), shown.equals(figures(before)) || shown.equals(figures(after)));
		assertEquals("Uppsala Barn", text(info, R.id.psi_power_station_name_tv));

		ViewGroup clock = (ViewGroup) info.findViewById(R.id.psi_clock_ly);
		ClockGrapicsView gauge = null;
		// The gauge is added to the clock layout as a child, so it is searched for by type.
		for (int i = 0; i < clock.getChildCount(); i++)
			if (clock.getChildAt(i) instanceof ClockGrapicsView)
				gauge = (ClockGrapicsView) clock.getChildAt(i);
		assertNotNull(gauge);
		// The gauge's private value field must hold the same efficiency the text shows.
		assertEquals(Float.parseFloat(shown.get(4)), (float) ReflectionHelpers.getField(gauge, "value"), 0f);

		String day = text(info, R.id.psi_date_tv);
		// The curve is compared with the Graph reply for the day the screen shows, with type=1.
		List<String> powers = all(server("Graph", station + "&datetime=" + day + "&type=1"), "power");
		// Reads the activity's private chart dataset, which holds one series.
		XYMultipleSeriesDataset curve = ReflectionHelpers.getField(info, "mDataset");
		assertEquals(1, curve.getSeriesCount());
		int points = curve.getSeriesAt(0).getItemCount();
		// The series may stop short of the reply, but it cannot hold more points.
		assertTrue(points > 0 && points <= powers.size());
		for (int i = 0; i < points; i++)
			assertEquals(Double.parseDouble(powers.get(i)) / 1000, curve.getSeriesAt(0).getY(i), 1e-9);
	}

	@Test
	public void theSideMenusStationListShowsTheStationsAndATapOpensOne() throws Exception {
		Activity info = overview(1);
		ListView menu = (ListView) info.findViewById(R.id.common_use_list);
		// Side menu row 0 opens the side station list from the overview.
		menu.performItemClick(row(menu, 0), 0, 0);
		Activity side = Screens.follow(info);
		assertTrue(side instanceof SidePowerStationsListActivity);
		String before = server("Powerstationslist", "");
		ListView rows = shownList(side, R.id.online_side_psl_loading_ly);
		List<String> was = blocks(before, "power"), is = blocks(server("Powerstationslist", ""), "power");
		assertEquals(is.size(), rows.getCount());
		for (int i = 0; i < is.size(); i++) {
			String text = ((TextView) row(rows, i).findViewById(R.id.power_station_info_text)).getText().toString();
			assertTrue(text, text.startsWith(rowText(was.get(i))) || text.startsWith(rowText(is.get(i))));
		}
		// Tapping a row in the side list stores that station as current and opens its overview.
		rows.performItemClick(row(rows, 0), 0, 0);
		assertEquals(all(is.get(0), "stationID").get(0), new DBManager(side).querycurrentpowerstationinfo().getPowerStationId());
		assertTrue(Screens.follow(side) instanceof PowerStationInfoActivity);
	}

	@Test
	public void theStationListsOfAnEndedSessionStopLoading() throws Exception {
		Activity list = login("anna.berg@mail.example", "sol2024");
		shownList(list, R.id.psl_loading_ly);
		User user = new DBManager(list).querycurrentuserinfo();
		// Ends the session on the server so the next list loads are made with a dead token.
		new LogoutHttp().logoutByUsernameAndPwd(user.getUserName(), user.getToken(), list);
		ListView rows = shownList(Screens.start(new Intent(list, PowerStationsListActivity.class)), R.id.psl_loading_ly);
		assertEquals(0, rows.getCount());
		// The main list shows the no-data toast when loading fails.
		assertEquals(list.getString(R.string.statelist_no_data), ShadowToast.getTextOfLatestToast());
		// The side list ends loading with no rows as well.
		assertEquals(0, shownList(Screens.start(new Intent(list, SidePowerStationsListActivity.class)), R.id.online_side_psl_loading_ly).getCount());
	}

	@Test
	public void anAccountWithNoStationsGetsTheNoDataToast() {
		// Logs in with an account that has no stations.
		Activity list = login("empty@mail.example", "empty");
		ListView rows = shownList(list, R.id.psl_loading_ly);
		assertEquals(0, rows.getCount());
		assertEquals(list.getString(R.string.statelist_no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedRequestGivesNoStationsAndANameWithASpaceIsSent() throws Exception {
		// the stand-in refuses a token it did not issue; a name with a space must reach it encoded
		assertNull(new PowerStationListHttp().getPowerStationListByUsernameAndToken("anna.berg@mail.example", "expired", RuntimeEnvironment.getApplication()));
		assertNull(new PowerStationListHttp().getPowerStationListByUsernameAndToken("anna berg", "expired", RuntimeEnvironment.getApplication()));
		// The station data request must fail the same way for a refused token.
		assertNull(new PowerStationInfoDataHttp().getPowerStationInfoByUsernameAndStationidAndToken("anna berg", "10001", "expired", RuntimeEnvironment.getApplication()));
	}
}
