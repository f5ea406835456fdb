/*
 * One chart point, a time string and a power value; setTime assigns the capitalised Time field.
 */
package com.jalvofen.entity;

public class PowerStationInfoGraph 
{
	private String Time;
	private double power;
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public double getPower() {
		return power;
	}
	public void setPower(double power) {
		this.power = power;
	}
}
