/*
 * Mutable holder for a station's summary figures plus its list of Invertor entries;
 * PowerStationInfoDataParser returns one of these for the Data reply.
 */
package com.jalvofen.entity;

import java.util.ArrayList;
import java.util.List;

public class PowerStationInfo {
	private double currentPower;
	private double eTotal;
	private double co2;
	private double income;
	private double capacity;
	/**
	 * Starts as an empty ArrayList, so getSnList is non-null unless setSnList(null) is called; the
	 * getter hands out this same list, so changes made through it change this object.
	 */
	private List<Invertor> snList=new ArrayList<Invertor>();
	
	public double getCurrentPower() {
		return currentPower;
	}
	public void setCurrentPower(double currentPower) {
		this.currentPower = currentPower;
	}
	
	public double geteTotal() {
		return eTotal;
	}
	public void seteTotal(double eTotal) {
		this.eTotal = eTotal;
	}
	public double getCo2() {
		return co2;
	}
	public void setCo2(double co2) {
		this.co2 = co2;
	}
	public double getIncome() {
		return income;
	}
	public void setIncome(double income) {
		this.income = income;
	}
	public double getCapacity() {
		return capacity;
	}
	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}
	public List<Invertor> getSnList() {
		return snList;
	}
	public void setSnList(List<Invertor> snList) {
		this.snList = snList;
	}
	
}
