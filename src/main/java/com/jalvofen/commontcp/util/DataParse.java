/*
 * Turns one received hex-text frame into an InvertorBean. parseData checks the frame's header and
 * type code, cuts fixed character ranges out of it, converts each range from hex, scales it and
 * rounds it with format, then stamps the bean with the current time. The result is kept in a field
 * that each call first resets, so a rejected frame returns null.
 */
package com.jalvofen.commontcp.util;

import com.jalvofen.entity.InvertorBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataParse {
	/**
	 * Result of the latest parseData call; null after any call whose frame fails the checks.
	 */
	private InvertorBean bean;
	/**
	 * Positions are character offsets into the hex text, two characters per byte, so a 4-character
	 * slice is one 16-bit value. Non-hex characters inside a slice throw NumberFormatException out
	 * of this method.
	 */
	public InvertorBean parseData(String currentGagtWaySn,String recvData) {
		// Reset first so that a frame failing either check returns null rather than the previous
		// call's bean.
		bean = null;
		String tempDateVal = null;
		String data = null;
		// A length above 270 keeps every substring below in range, since the last one ends at 194.
		// The frame must also start with 68 and carry 81 at characters 24-26.
		if(recvData.length() > 270 && "68".equals(recvData.substring(0, 2))){
			if("81".equals(recvData.substring(24, 26))){//数据
				System.out.println("recvData="+recvData);
					// This local bean shadows the field and is copied to it only after every value
					// is set.
					InvertorBean bean = new InvertorBean();
					bean.setGatewaySN(currentGagtWaySn);
					// All three time strings come from one Date, so they agree, and they use the
					// default time zone.
					Date date = new Date();
					 SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");  
					 SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");  
					 SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
					bean.historyTime = sdf.format(date);
				 	bean.date = sdf1.format(date);
				 	bean.detailTime = sdf2.format(date);
						// Characters 30-62, which are sixteen bytes, are passed to HexToString to
						// form the serial number.
						data = recvData.substring(30, 62);
						bean.setSn(new HexToString().toStringHex(data));
						data = recvData.substring(62, 66);
						// Temperature is parsed with Integer.valueOf directly, so FFFF gives
						// 6553.5 rather than the 0 that HexToInteger would give. For example, 00FA
						// is 250, and 250 × 0.1 = 25.0.
						tempDateVal = String.valueOf(Integer.valueOf(data,16)*0.1);
						bean.setTemperature(String.valueOf(format(Double.valueOf(tempDateVal))));//温度
						data = recvData.substring(66, 70);
						// From here on, the 16-bit readings go through HexToInteger, which reads
						// FFFF as 0, and are scaled by 0.1. For example, 0DAC is 3500, which gives
						// 350.0.
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setvPv1(String.valueOf(format(Double.valueOf(tempDateVal))));//vPv1设置
						data = recvData.substring(70, 74);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setvPv2(String.valueOf(format(Double.valueOf(tempDateVal))));//vPv2
						data = recvData.substring(74, 78);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.vPv3 = String.valueOf(format(Double.valueOf(tempDateVal)));//vPv3
						data = recvData.substring(78, 82);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setiPv1(String.valueOf(format(Double.valueOf(tempDateVal))));//iPv1
						data = recvData.substring(82, 86);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setiPv2(String.valueOf(format(Double.valueOf(tempDateVal))));//iPv2
						data = recvData.substring(86, 90);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.iPv3 = String.valueOf(format(Double.valueOf(tempDateVal)));//iPv3
						data = recvData.substring(90, 94);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setIac1(String.valueOf(format(Double.valueOf(tempDateVal))));//iac1
						data = recvData.substring(94, 98);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setIac2(String.valueOf(format(Double.valueOf(tempDateVal))));//iac2
						data = recvData.substring(98, 102);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setIac3(String.valueOf(format(Double.valueOf(tempDateVal))));//iac3
						data = recvData.substring(102, 106);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setVac1(String.valueOf(format(Double.valueOf(tempDateVal))));//vac1
						data = recvData.substring(106, 110);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setVac2(String.valueOf(format(Double.valueOf(tempDateVal))));//vac2
						data = recvData.substring(110, 114);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.1);
						bean.setVac3(String.valueOf(format(Double.valueOf(tempDateVal))));//vac3
						data = recvData.substring(114, 118);
						// Frequency uses a 0.01 scale: 1388 is 5000, which gives 50.0.
						double yanZhengDouble = new HexToInteger().getData(data)*0.01;
						// When characters 28-30 are 06, a value strictly between 0 and 10 is
						// multiplied by ten. For example, 01F4 is 500, which scales to 5.0 and is
						// stored as 50.0. A value of 0, or of 10 and above, and any other type
						// code, is stored as read.
						if("06".equals(recvData.substring(28, 30))) {
							if((0< yanZhengDouble) && (yanZhengDouble < 10)) {
							bean.setFac(String.valueOf(format(yanZhengDouble*10)));
							}else{
								bean.setFac(String.valueOf(format(yanZhengDouble)));
							}
						}else{
							bean.setFac(String.valueOf(format(yanZhengDouble)));
						}
						data = recvData.substring(118, 122);
						// The three power slices keep their raw value, with no scale factor.
						tempDateVal = String.valueOf(new HexToInteger().getData(data));
						bean.setPac1(String.valueOf(format(Double.valueOf(tempDateVal))));//pac1
						data = recvData.substring(122, 126);
						tempDateVal = String.valueOf(new HexToInteger().getData(data));
						bean.setPac2(String.valueOf(format(Double.valueOf(tempDateVal))));//pac2
						data = recvData.substring(126, 130);
						tempDateVal = String.valueOf(new HexToInteger().getData(data));
						bean.setPac3(String.valueOf(format(Double.valueOf(tempDateVal))));//pac3
						// Characters 130-138 are skipped.
						data = recvData.substring(138, 142);
						tempDateVal = String.valueOf(new HexToInteger().getData(data)*0.01);
						bean.seteToday(String.valueOf(format(Double.valueOf(tempDateVal))));//eToday
						data = recvData.substring(142, 150);
						// Total energy is 32 bits, eight characters, so it is read with
						// Long.valueOf to stay clear of int overflow and then scaled by 0.1. Here
						// FFFF is not mapped to 0.
						tempDateVal = String.valueOf(Long.valueOf(data,16)*0.1);
						bean.seteTotal(String.valueOf(format(Double.valueOf(tempDateVal))));//eTotal
						data = recvData.substring(186, 194);
						// The 32-bit error field is kept as its unscaled decimal value.
						bean.error = String.valueOf(Long.valueOf(data,16));//ErrorMsgH, ErrorMsgL
						//pac是pac1,pac2,pac3的总值
						bean.setPac(String.valueOf(format(Double.parseDouble(bean.getPac1())+Double.parseDouble(bean.getPac2())+Double.parseDouble(bean.getPac3()))));
					// Pac above is the sum of the already rounded pac1-3 strings. The bean reaches
					// the field only here, so an exception partway through leaves the field null.
					this.bean = bean;
			}
		}
		return this.bean;
	}
	/**
	 * Rounds half up to two decimals, starting from the exact binary value of dd. So 2.675, which
	 * is stored just below 2.675, gives 2.67, and 25.000000000000004 gives 25.0. NaN or infinity
	 * makes the BigDecimal constructor throw NumberFormatException.
	 */
	public double format(double dd){
		BigDecimal b = new BigDecimal(dd);
		double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}
}
