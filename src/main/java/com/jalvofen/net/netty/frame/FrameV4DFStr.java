/*
 * Holds one frame's fields as plain text. Every field is a String that its setter stores unchanged
 * and its getter returns, with no parsing, trimming, checking or unit conversion. Fields start as
 * null until set. The class defines no equals, hashCode or toString, so two instances holding the
 * same text still compare by identity only. Nothing ties the fields together, so they can be set
 * in any order and a partly filled instance is allowed.
 */
package com.jalvofen.net.netty.frame;

public class FrameV4DFStr
{ 	private String X0;
	/**
	 * Kept as text like every other field; an empty string and null are both stored as given, so
	 * callers must tell them apart themselves.
	 */
	private String T0T1;
	private String SN;
	private String temperature;
	private String Vpv1;
	private String Vpv2;
	private String NA1;
	private String IacR;
	private String IacS;
	private String IacT;
	private String VacR;
	private String VacS;
	private String VacT;
	private String Fac;
	private String PacR;
	private String PacS;
	private String PacT;
	private String NA2;
	private String NA3;
	private String EToday;
	/**
	 * ETotalH and ETotalL are stored as two separate strings; the class never joins them into one
	 * value, so any combined figure has to be built from both getters.
	 */
	private String ETotalH;
	private String ETotalL;
	/**
	 * The same split holds for hTotalH and hTotalL, and their accessors keep the field's lowercase
	 * h, as in gethTotalH and sethTotalH.
	 */
	private String hTotalH;
	private String hTotalL;
	private String Model;
	/**
	 * The fault value fields from here through GFCIFaultValue are independent strings; setting one
	 * never clears or changes another.
	 */
	private String GVFaultValue;
	private String GFFaultValue;
	private String GZFaultValue;
	private String TmpFaultValue;
	private String PVFalutValue;
	private String GFCIFaultValue;
	/**
	 * ErrorMsgH and ErrorMsgL are again two halves held apart, with no combined accessor.
	 */
	private String ErrorMsgH;
	private String ErrorMsgL;
	/**
	 * TIME is a String too, so no date format is checked or parsed when it is set.
	 */
	private String TIME;
	
	public String getX0() {
		return X0;
	}
	public void setX0(String x0) {
		X0 = x0;
	}
	public String getT0T1() {
		return T0T1;
	}
	public void setT0T1(String t0t1) {
		T0T1 = t0t1;
	}
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getVpv1() {
		return Vpv1;
	}
	public void setVpv1(String vpv1) {
		Vpv1 = vpv1;
	}
	public String getVpv2() {
		return Vpv2;
	}
	public void setVpv2(String vpv2) {
		Vpv2 = vpv2;
	}
	public String getNA1() {
		return NA1;
	}
	public void setNA1(String nA1) {
		NA1 = nA1;
	}
	public String getIacR() {
		return IacR;
	}
	public void setIacR(String iacR) {
		IacR = iacR;
	}
	public String getIacS() {
		return IacS;
	}
	public void setIacS(String iacS) {
		IacS = iacS;
	}
	public String getIacT() {
		return IacT;
	}
	public void setIacT(String iacT) {
		IacT = iacT;
	}
	public String getVacR() {
		return VacR;
	}
	public void setVacR(String vacR) {
		VacR = vacR;
	}
	public String getVacS() {
		return VacS;
	}
	public void setVacS(String vacS) {
		VacS = vacS;
	}
	public String getVacT() {
		return VacT;
	}
	public void setVacT(String vacT) {
		VacT = vacT;
	}
	public String getFac() {
		return Fac;
	}
	public void setFac(String fac) {
		Fac = fac;
	}
	public String getPacR() {
		return PacR;
	}
	public void setPacR(String pacR) {
		PacR = pacR;
	}
	public String getPacS() {
		return PacS;
	}
	public void setPacS(String pacS) {
		PacS = pacS;
	}
	public String getPacT() {
		return PacT;
	}
	public void setPacT(String pacT) {
		PacT = pacT;
	}
	public String getNA2() {
		return NA2;
	}
	public void setNA2(String nA2) {
		NA2 = nA2;
	}
	public String getNA3() {
		return NA3;
	}
	public void setNA3(String nA3) {
		NA3 = nA3;
	}
	public String getEToday() {
		return EToday;
	}
	public void setEToday(String eToday) {
		EToday = eToday;
	}
	public String getETotalH() {
		return ETotalH;
	}
	public void setETotalH(String eTotalH) {
		ETotalH = eTotalH;
	}
	public String getETotalL() {
		return ETotalL;
	}
	public void setETotalL(String eTotalL) {
		ETotalL = eTotalL;
	}
	public String gethTotalH() {
		return hTotalH;
	}
	public void sethTotalH(String hTotalH) {
		this.hTotalH = hTotalH;
	}
	public String gethTotalL() {
		return hTotalL;
	}
	public void sethTotalL(String hTotalL) {
		this.hTotalL = hTotalL;
	}
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		Model = model;
	}
	public String getGVFaultValue() {
		return GVFaultValue;
	}
	public void setGVFaultValue(String gVFaultValue) {
		GVFaultValue = gVFaultValue;
	}
	public String getGFFaultValue() {
		return GFFaultValue;
	}
	public void setGFFaultValue(String gFFaultValue) {
		GFFaultValue = gFFaultValue;
	}
	public String getGZFaultValue() {
		return GZFaultValue;
	}
	public void setGZFaultValue(String gZFaultValue) {
		GZFaultValue = gZFaultValue;
	}
	public String getTmpFaultValue() {
		return TmpFaultValue;
	}
	public void setTmpFaultValue(String tmpFaultValue) {
		TmpFaultValue = tmpFaultValue;
	}
	public String getPVFalutValue() {
		return PVFalutValue;
	}
	public void setPVFalutValue(String pVFalutValue) {
		PVFalutValue = pVFalutValue;
	}
	public String getGFCIFaultValue() {
		return GFCIFaultValue;
	}
	public void setGFCIFaultValue(String gFCIFaultValue) {
		GFCIFaultValue = gFCIFaultValue;
	}
	public String getErrorMsgH() {
		return ErrorMsgH;
	}
	public void setErrorMsgH(String errorMsgH) {
		ErrorMsgH = errorMsgH;
	}
	public String getErrorMsgL() {
		return ErrorMsgL;
	}
	public void setErrorMsgL(String errorMsgL) {
		ErrorMsgL = errorMsgL;
	}
	public String getTIME() {
		return TIME;
	}
	/**
	 * Like every setter here, it replaces the field outright with no check, so a second call
	 * simply overwrites the earlier time.
	 */
	public void setTIME(String tIME) {
		TIME = tIME;
	}
	
}
