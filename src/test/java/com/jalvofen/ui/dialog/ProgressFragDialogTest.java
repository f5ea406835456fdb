/*
 * Shows a ProgressFragDialog with Back cancelling turned off in a bare FragmentActivity, runs the
 * main looper so the dialog is really shown, then presses Back on the dialog and requires it to
 * still report that it is showing.
 */
package com.jalvofen.ui.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 18: the progress dialog of the offline requests. */
@RunWith(RobolectricTestRunner.class)
public class ProgressFragDialogTest {

	@Test
	public void withTheBackKeyOffBackLeavesItOpen() {
		ProgressFragDialog dialog = new ProgressFragDialog();
		dialog.setCanCancelByBackKey(false);
		dialog.singletonShow(Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager(), "FragmentDialog");
		// The show goes through the fragment manager, so the dialog exists only after the main
		// looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		dialog.getDialog().onBackPressed();
		assertTrue(dialog.isShowingDialog());
	}
}
