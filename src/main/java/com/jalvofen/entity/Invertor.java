/*
 * Holds an inverter's serial number and its last update time, which is kept as unparsed text.
 */
package com.jalvofen.entity;

public class Invertor {
	private String sn;
	private String lastUpdateTime;
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
