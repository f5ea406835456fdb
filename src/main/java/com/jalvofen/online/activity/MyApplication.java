package com.jalvofen.online.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Registry of the open screens, so that one "Exit" can close them all. This is not the
 * Application class (that is com.jalvofen.application.MyApplication).
 */
public class MyApplication {

	private static MyApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * Screens call this on every resume, so a screen already held is not added again. A new
	 * screen means the app runs again, so a pending exit request (CommonActivity.exit) no longer
	 * applies.
	 */
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
			CommonActivity.exit = false;
		}
	}

	/**
	 * Finishes every held screen. The flag tells a screen that was not held to finish itself when
	 * it comes back to the front.
	 */
	public void exit() {
		CommonActivity.exit = true;
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
