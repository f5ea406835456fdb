package com.jalvofen.util;

import com.jalvofen.dbutil.DBManager;

import java.util.Timer;
import java.util.TimerTask;

public class CheckTcpConnect {

	private DBManager mgr;

	public DBManager getMgr() {
		return mgr;
	}

	public void setMgr(DBManager mgr) {
		this.mgr = mgr;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private String state = "";

	private Timer timer;

	public void checkTcpState(DBManager mgr) {
		this.mgr = mgr;
		System.out.println(this.mgr + "mgrdddddddddddd");
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		NewTimerTask timerTask = new NewTimerTask();
		// The first check runs after 10 s, then every 3 s. Each call replaces the previous call's
		// Timer with its own daemon Timer and task.
		timer.schedule(timerTask, 10000, 3000);
	}

	/**
	 * 定时任务
	 */
	public class NewTimerTask extends TimerTask {

		public void run() {
			// querytcpstate is called twice per tick. state keeps its last non-null value,
			// starting from "".
			if (mgr.querytcpstate() != null) {
				state = mgr.querytcpstate();
			}
		}
	}

}
