/*
 * Bean of one offline record in which every field is public, so callers can write fields directly
 * as well as through the accessors. Only some fields have accessors, and several have just a
 * getter or just a setter.
 */
package com.jalvofen.entity;

/**
 * One offline record: a data logger (gatewaySN, ip), the current inverter, or one sample of an
 * inverter's readings. Every value is kept as text, as the historytieminvertors table stores it.
 */
public class InvertorBean {
	public String gatewaySN;
	public String ip;
	public String sn;
	/**
	 * The three time fields are plain text; nothing here checks or parses their format.
	 */
	public String date;
	public String detailTime;
	public String historyTime;
	/**
	 * Readings are not parsed here, so a blank or non-numeric value passes through unchanged.
	 */
	public String temperature;
	public String eToday;
	public String eTotal;
	public String hTotal;
	public String model;
	public String vPv1;
	public String vPv2;
	public String vPv3;
	public String iPv1;
	public String iPv2;
	public String iPv3;
	/**
	 * Numbered values one through three for iac, vac and pac; pac also keeps its own field beside
	 * them.
	 */
	public String iac1;
	public String iac2;
	public String iac3;
	public String vac1;
	public String vac2;
	public String vac3;
	public String fac;
	public String pac;
	public String pac1;
	public String pac2;
	public String pac3;
	public String error;
	public String retain;
	/**
	 * The fault values, error and retain have no accessors, so they can only be reached through
	 * the public fields.
	 */
	public String gvFaultValue;
	public String gfciFaultValue;
	public String gZFaultValue;
	public String tmpFaultValue;
	public String pv1FaultValue;
	public String pv2FaultValue;
	public String pv3FaultValue;
	public String getGatewaySN() {
		return gatewaySN;
	}
	public void setGatewaySN(String gatewaySN) {
		this.gatewaySN = gatewaySN;
	}
	/**
	 * ip has a getter only and is written through the public field.
	 */
	public String getIp() {
		return ip;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getDetailTime() {
		return detailTime;
	}
	public String getHistoryTime() {
		return historyTime;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	/**
	 * Accessor names keep the field's lowercase start after get or set, as in seteToday for
	 * eToday. Renaming a field means renaming its accessors and every caller.
	 */
	public void seteToday(String eToday) {
		this.eToday = eToday;
	}
	public String geteTotal() {
		return eTotal;
	}
	public void seteTotal(String eTotal) {
		this.eTotal = eTotal;
	}
	public String getvPv1() {
		return vPv1;
	}
	public void setvPv1(String vPv1) {
		this.vPv1 = vPv1;
	}
	public String getvPv2() {
		return vPv2;
	}
	public void setvPv2(String vPv2) {
		this.vPv2 = vPv2;
	}
	public String getvPv3() {
		return vPv3;
	}
	public String getiPv1() {
		return iPv1;
	}
	public void setiPv1(String iPv1) {
		this.iPv1 = iPv1;
	}
	public String getiPv2() {
		return iPv2;
	}
	public void setiPv2(String iPv2) {
		this.iPv2 = iPv2;
	}
	public String getiPv3() {
		return iPv3;
	}
	public String getIac1() {
		return iac1;
	}
	public void setIac1(String iac1) {
		this.iac1 = iac1;
	}
	public String getIac2() {
		return iac2;
	}
	public void setIac2(String iac2) {
		this.iac2 = iac2;
	}
	public String getIac3() {
		return iac3;
	}
	public void setIac3(String iac3) {
		this.iac3 = iac3;
	}
	public String getVac1() {
		return vac1;
	}
	public void setVac1(String vac1) {
		this.vac1 = vac1;
	}
	public String getVac2() {
		return vac2;
	}
	public void setVac2(String vac2) {
		this.vac2 = vac2;
	}
	public String getVac3() {
		return vac3;
	}
	public void setVac3(String vac3) {
		this.vac3 = vac3;
	}
	public String getFac() {
		return fac;
	}
	public void setFac(String fac) {
		this.fac = fac;
	}
	/**
	 * pac can be set but has no getter; read the field instead.
	 */
	public void setPac(String pac) {
		this.pac = pac;
	}
	public String getPac1() {
		return pac1;
	}
	public void setPac1(String pac1) {
		this.pac1 = pac1;
	}
	public String getPac2() {
		return pac2;
	}
	public void setPac2(String pac2) {
		this.pac2 = pac2;
	}
	public String getPac3() {
		return pac3;
	}
	public void setPac3(String pac3) {
		this.pac3 = pac3;
	}
}
