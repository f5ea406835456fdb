/*
 * Mutable holder grouping a currency type string, four double figures and an InvertorBean
 * reference. It has no logic, so each getter returns exactly what its setter last stored, and an
 * unset double reads as 0.0.
 */
package com.jalvofen.entity;

public class ParamBean 
{
	private String moneyType;
	private double rongLiang;
	private double income;
	private double co2;
	/**
	 * Stored as a bare double like the other figures; this class fixes no unit and does no range
	 * check.
	 */
	private double timeSpace;
	private InvertorBean invertor;
	public String getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	public double getRongLiang() {
		return rongLiang;
	}
	public void setRongLiang(double rongLiang) {
		this.rongLiang = rongLiang;
	}
	public double getIncome() {
		return income;
	}
	public void setIncome(double income) {
		this.income = income;
	}
	public double getCo2() {
		return co2;
	}
	public void setCo2(double co2) {
		this.co2 = co2;
	}
	public double getTimeSpace() {
		return timeSpace;
	}
	public void setTimeSpace(double timeSpace) {
		this.timeSpace = timeSpace;
	}
	public InvertorBean getInvertor() {
		return invertor;
	}
	public void setInvertor(InvertorBean invertor) {
		this.invertor = invertor;
	}
}
