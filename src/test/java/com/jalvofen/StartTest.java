/*
 * Robolectric tests of the launch path. Each test starts the launcher activity, runs the main
 * looper clock past the splash, and follows the activity the splash started. They check four
 * things: with no stored language the language screen appears with three rows; choosing row 0
 * stores Swedish and switches the locale to sv; a stored language goes straight to the mode
 * screen; and the screen each mode row opens.
 */
package com.jalvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.jalvofen.common.activity.FirstActivity;
import com.jalvofen.common.activity.LanguageSelectActivity;
import com.jalvofen.common.activity.ModelSelectActivity;
import com.jalvofen.dbutil.DBManager;
import com.jalvofen.offline.activity.OffLineInvertorSearchActivity;
import com.jalvofen.online.activity.LoginActivity;
import com.jalvofen.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start path: splash, language, mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** Starts the launcher, lets the splash end, and starts the screen it opened. */
	static Activity afterSplash() {
		Activity first = Screens.launch();
		assertTrue(first instanceof FirstActivity);
		// Advances the main looper by 2500 ms, so work the splash posted with a delay within that
		// time runs. Only then is the next started activity read; follow fails if there is none.
		Screens.idle(2500);
		return Screens.follow(first);
	}

	static Activity tapRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// The row view built by the adapter is passed to performItemClick, which calls the list's
		// item click listener as a tap would, with 0 as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return Screens.follow(screen);
	}

	@Test
	public void withNoSavedLanguageTheSplashOpensTheLanguageScreen() throws Exception {
		Activity screen = afterSplash();
		System.out.println("Reached " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
		Screens.png(screen, new File("target/start.png"));
		assertTrue(screen instanceof LanguageSelectActivity);
		assertEquals(3, ((ListView) screen.findViewById(R.id.common_language_select_lv)).getCount());
	}

	@Test
	public void aChosenLanguageIsSavedAndTheModeScreenShowsIt() {
		Activity mode = tapRow(afterSplash(), R.id.common_language_select_lv, 0);
		assertTrue(mode instanceof ModelSelectActivity);
		assertEquals("Swedish", new DBManager(mode).queryCurrentLanguage());
		assertEquals("sv", mode.getResources().getConfiguration().locale.getLanguage());
		assertTrue(Screens.texts(mode).contains(mode.getString(R.string.model_select_online_text)));
	}

	@Test
	public void aSavedLanguageSkipsTheLanguageScreen() {
		// Stored before launch, so the splash finds a saved language.
		new DBManager(RuntimeEnvironment.getApplication()).addLanguage("Chinese");
		Activity mode = afterSplash();
		assertTrue(mode instanceof ModelSelectActivity);
		assertEquals("zh", mode.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void eachModeRowOpensItsScreen() {
		// A stored language lets the splash open the mode screen directly.
		new DBManager(RuntimeEnvironment.getApplication()).addLanguage("English");
		Activity mode = afterSplash();
		assertTrue(tapRow(mode, R.id.common_model_select_lv, 0) instanceof LoginActivity);
		// Both taps come from the same mode screen, and each follow reads the next activity that
		// screen started.
		assertTrue(tapRow(mode, R.id.common_model_select_lv, 1) instanceof OffLineInvertorSearchActivity);
	}
}
