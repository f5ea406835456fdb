/*
 * Mutable holder for one alarm record: alarm time, error code, info text and the inverter serial,
 * all kept as strings; AlarmParser turns the Error reply into a list of these for AlarmHttp.
 */
package com.jalvofen.entity;

public class Alarm {
	private String alarmTime;
	private String errorCode;
	private String info;
	private String invertorSn;
	public String getInvertorSn() {
		return invertorSn;
	}
	public void setInvertorSn(String invertorSn) {
		this.invertorSn = invertorSn;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
