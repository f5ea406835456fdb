/*
 * Holds the values of a reply frame through plain getters and setters, with no parsing, checking
 * or unit conversion of its own.
 */
package com.jalvofen.net.netty.frame;

/**
 * 小逆变器回复的帧
 * 
 * 
 */
public class FrameV4DF {

	private int TIME;

	private byte X0;

	private short T0T1;

	/**
	 * setSN stores the caller's array and getSN returns that same array, so changes made through
	 * either reference are visible to both.
	 */
	private byte[] SN;

	/**
	 * The short fields are signed, so a raw 16-bit value above 0x7FFF reads back negative unless
	 * masked with & 0xFFFF.
	 */
	private short temperature;

	private short Vpv1;
	private short Vpv2;
	private short NA1;
	private short IacR;
	private short IacS;
	private short IacT;

	private short VacR;
	private short VacS;
	private short VacT;
	private short Fac;

	private short PacR;
	private short PacS;
	private short PacT;
	private short NA2; // 待确认
	private short NA3;

	private short EToday;
	/**
	 * Pairs named with H and L are kept as separate halves; nothing in this class joins them into
	 * one value.
	 */
	private short ETotalH;
	private short ETotalL;

	private short hTotalH;
	private short hTotalL;

	private short Model;

	private short GVFaultValue;
	private short GFFaultValue;
	private short GZFaultValue;
	private short TmpFaultValue;
	private short PVFalutValue;
	private short GFCIFaultValue;
	private short ErrorMsgH;
	private short ErrorMsgL;
	
	
	public int getTIME() {
		return TIME;
	}

	public void setTIME(int tIME) {
		TIME = tIME;
	}

	public byte getX0() {
		return X0;
	}

	public void setX0(byte x0) {
		X0 = x0;
	}

	public short getT0T1() {
		return T0T1;
	}

	public void setT0T1(short t0t1) {
		T0T1 = t0t1;
	}

	public byte[] getSN() {
		return SN;
	}

	public void setSN(byte[] sN) {
		SN = sN;
	}

	public short getTemperature() {
		return temperature;
	}

	public void setTemperature(short temperature) {
		this.temperature = temperature;
	}

	public short getVpv1() {
		return Vpv1;
	}

	public void setVpv1(short vpv1) {
		Vpv1 = vpv1;
	}

	public short getVpv2() {
		return Vpv2;
	}

	public void setVpv2(short vpv2) {
		Vpv2 = vpv2;
	}

	public short getNA1() {
		return NA1;
	}

	public void setNA1(short nA1) {
		NA1 = nA1;
	}

	public short getIacR() {
		return IacR;
	}

	public void setIacR(short iacR) {
		IacR = iacR;
	}

	public short getIacS() {
		return IacS;
	}

	public void setIacS(short iacS) {
		IacS = iacS;
	}

	public short getIacT() {
		return IacT;
	}

	public void setIacT(short iacT) {
		IacT = iacT;
	}

	public short getVacR() {
		return VacR;
	}

	public void setVacR(short vacR) {
		VacR = vacR;
	}

	public short getVacS() {
		return VacS;
	}

	public void setVacS(short vacS) {
		VacS = vacS;
	}

	public short getVacT() {
		return VacT;
	}

	public void setVacT(short vacT) {
		VacT = vacT;
	}

	public short getFac() {
		return Fac;
	}

	public void setFac(short fac) {
		Fac = fac;
	}

	public short getPacR() {
		return PacR;
	}

	public void setPacR(short pacR) {
		PacR = pacR;
	}

	public short getPacS() {
		return PacS;
	}

	public void setPacS(short pacS) {
		PacS = pacS;
	}

	public short getPacT() {
		return PacT;
	}

	public void setPacT(short pacT) {
		PacT = pacT;
	}

	public short getNA2() {
		return NA2;
	}

	public void setNA2(short nA2) {
		NA2 = nA2;
	}

	public short getNA3() {
		return NA3;
	}

	public void setNA3(short nA3) {
		NA3 = nA3;
	}

	public short getEToday() {
		return EToday;
	}

	public void setEToday(short eToday) {
		EToday = eToday;
	}

	public short getETotalH() {
		return ETotalH;
	}

	public void setETotalH(short eTotalH) {
		ETotalH = eTotalH;
	}

	public short getETotalL() {
		return ETotalL;
	}

	public void setETotalL(short eTotalL) {
		ETotalL = eTotalL;
	}

	public short gethTotalH() {
		return hTotalH;
	}

	public void sethTotalH(short hTotalH) {
		this.hTotalH = hTotalH;
	}

	public short gethTotalL() {
		return hTotalL;
	}

	public void sethTotalL(short hTotalL) {
		this.hTotalL = hTotalL;
	}

	public short getModel() {
		return Model;
	}

	public void setModel(short model) {
		Model = model;
	}

	public short getGVFaultValue() {
		return GVFaultValue;
	}

	public void setGVFaultValue(short gVFaultValue) {
		GVFaultValue = gVFaultValue;
	}

	public short getGFFaultValue() {
		return GFFaultValue;
	}

	public void setGFFaultValue(short gFFaultValue) {
		GFFaultValue = gFFaultValue;
	}

	public short getGZFaultValue() {
		return GZFaultValue;
	}

	public void setGZFaultValue(short gZFaultValue) {
		GZFaultValue = gZFaultValue;
	}

	public short getTmpFaultValue() {
		return TmpFaultValue;
	}

	public void setTmpFaultValue(short tmpFaultValue) {
		TmpFaultValue = tmpFaultValue;
	}

	public short getPVFalutValue() {
		return PVFalutValue;
	}

	public void setPVFalutValue(short pVFalutValue) {
		PVFalutValue = pVFalutValue;
	}

	public short getGFCIFaultValue() {
		return GFCIFaultValue;
	}

	public void setGFCIFaultValue(short gFCIFaultValue) {
		GFCIFaultValue = gFCIFaultValue;
	}

	public short getErrorMsgH() {
		return ErrorMsgH;
	}

	public void setErrorMsgH(short errorMsgH) {
		ErrorMsgH = errorMsgH;
	}

	public short getErrorMsgL() {
		return ErrorMsgL;
	}

	public void setErrorMsgL(short errorMsgL) {
		ErrorMsgL = errorMsgL;
	}

}
