/*
 * Holds one day's weather as text: the current, maximum and minimum temperatures, a description, a
 * code, the date and an image URL.
 */
package com.jalvofen.entity;

public class Weather {
	/**
	 * The current temperature and the weather code can be set but have no getter, so nothing can
	 * read them back through this class.
	 */
	private String curretTemp;
	private String weatherDesc;
	private String weatherCode;
	private String date;
	private String maxTemp;
	private String minTemp;
	private String urlImage;
	public void setCurretTemp(String curretTemp) {
		this.curretTemp = curretTemp;
	}
	public String getWeatherDesc() {
		return weatherDesc;
	}
	public void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}
	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMaxTemp() {
		return maxTemp;
	}
	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}
	public String getMinTemp() {
		return minTemp;
	}
	public void setMinTemp(String minTemp) {
		this.minTemp = minTemp;
	}
	public String getUrlImage() {
		return urlImage;
	}
	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
}
