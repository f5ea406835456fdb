/*
 * Mutable holder for one station's descriptive strings (name, address, city, country, time area,
 * gateway serial, picture URL, currency type) and its energy, power and income figures held as
 * doubles. There is no logic: every getter returns the field its setter last stored, unset strings
 * read as null, and unset doubles read as 0.0, so an unset figure cannot be told apart from a real
 * zero.
 */
package com.jalvofen.entity;

public class PowerStation {
	private String powerStationName;
	private String address;
	private String city;
	private String country;
	private double eToday;
	private double eTotal;
	private double currentPower;
	/**
	 * Capitalised unlike the other fields, so setTotalIncome assigns it without this; the
	 * parameter totalIncome differs in case, so nothing is shadowed.
	 */
	private double TotalIncome;
	/**
	 * Held as a plain string; this class does no date parsing or formatting.
	 */
	private String lastUpdateTime;
	private String powerStationId;
	private String timeArea;
	private String gateWaySn;
	/**
	 * Held as a string; nothing here checks or loads it.
	 */
	private String picUrl;
	private String moneyType;
	public String getPowerStationName() {
		return powerStationName;
	}
	public void setPowerStationName(String powerStationName) {
		this.powerStationName = powerStationName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double geteToday() {
		return eToday;
	}
	public void seteToday(double eToday) {
		this.eToday = eToday;
	}
	public double getCurrentPower() {
		return currentPower;
	}
	public void setCurrentPower(double currentPower) {
		this.currentPower = currentPower;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getPowerStationId() {
		return powerStationId;
	}
	public void setPowerStationId(String powerStationId) {
		this.powerStationId = powerStationId;
	}
	public String getTimeArea() {
		return timeArea;
	}
	public void setTimeArea(String timeArea) {
		this.timeArea = timeArea;
	}
	public String getGateWaySn() {
		return gateWaySn;
	}
	public void setGateWaySn(String gateWaySn) {
		this.gateWaySn = gateWaySn;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public double geteTotal() {
		return eTotal;
	}
	public void seteTotal(double eTotal) {
		this.eTotal = eTotal;
	}
	public double getTotalIncome() {
		return TotalIncome;
	}
	public void setTotalIncome(double totalIncome) {
		TotalIncome = totalIncome;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	
}
