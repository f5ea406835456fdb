/*
 * Carries an energy total and a list of EnergyGraph chart points, both set and read as plain bean
 * properties.
 */
package com.jalvofen.entity;

import java.util.List;

public class EnergyMYT {
	private double total;
	private List<EnergyGraph> egList;
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public List<EnergyGraph> getEgList() {
		return egList;
	}
	public void setEgList(List<EnergyGraph> egList) {
		this.egList = egList;
	}
}
