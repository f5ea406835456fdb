/*
 * Finds the largest value in chart data. Online graph lists are compared through getPower. Offline
 * records hold each reading as text, so one helper parses whichever field a small accessor
 * interface picks and tracks the maximum; each public offline method only supplies that accessor.
 * The three AC power maxima are divided by 1000 after the search.
 */
package com.jalvofen.util;

import com.jalvofen.entity.EnergyGraph;
import com.jalvofen.entity.InvertorBean;
import com.jalvofen.entity.PowerStationInfoGraph;

import java.util.List;

/**
 * 求曲线数据的最大值，用作图表Y轴的上限。空列表返回0。Pac1-3 give kW, the scale the graph draws.
 */
public class GetListMax {

	public double CalculationMax(List<PowerStationInfoGraph> list) {
		// Seeding with the first element rather than 0 lets a list of only negative values return
		// its real maximum, e.g. powers -3 and -1 give -1. An empty list skips the loop and gives
		// 0.
		double max = list.isEmpty() ? 0 : list.get(0).getPower();
		for (PowerStationInfoGraph g : list) {
			max = Math.max(max, g.getPower());
		}
		return max;
	}

	public double CalculationMaxEnergy(List<EnergyGraph> list) {
		// Same seeding as CalculationMax.
		double max = list.isEmpty() ? 0 : list.get(0).getPower();
		for (EnergyGraph g : list) {
			max = Math.max(max, g.getPower());
		}
		return max;
	}

	/** One text field of an offline record, the one a chart shows. */
	private interface OffLineField {
		String get(InvertorBean bean);
	}

	/**
	 * The offline records keep their readings as text, so each value must parse as a double, as
	 * the graph screens parse the same values for the points.
	 */
	private double maxOffLine(List<InvertorBean> list, OffLineField field) {
		// The 0 survives only for an empty list, because the first record replaces it at i == 0.
		// For example, texts "-2.5" and "-4" give -2.5.
		double max = 0;
		for (int i = 0; i < list.size(); i++) {
			// A null field throws NullPointerException, and text that is not a number throws
			// NumberFormatException. Neither is caught here, so one such record ends the whole
			// call.
			double value = Double.parseDouble(field.get(list.get(i)));
			max = (i == 0) ? value : Math.max(max, value);
		}
		return max;
	}

	/**
	 * The field accessor is the only part that differs between the public offline methods.
	 */
	public double CalculationMaxOffLineTemp(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getTemperature();
			}
		});
	}

	public double CalculationMaxOffLineEtotal(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.geteTotal();
			}
		});
	}

	public double CalculationMaxOffLineVpv1(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getvPv1();
			}
		});
	}

	public double CalculationMaxOffLineiPv1(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getiPv1();
			}
		});
	}

	public double CalculationMaxOffLineVac1(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getVac1();
			}
		});
	}

	public double CalculationMaxOffLineIac1(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getIac1();
			}
		});
	}

	/**
	 * The division comes after the search, e.g. texts "1500" and "2300" give 2300 / 1000 = 2.3; an
	 * empty list still gives 0.
	 */
	public double CalculationMaxOffLinePac1(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getPac1();
			}
		}) / 1000;
	}

	public double CalculationMaxOffLineFac(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getFac();
			}
		});
	}

	public double CalculationMaxOffLinevPv2(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getvPv2();
			}
		});
	}

	public double CalculationMaxOffLineiPv2(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getiPv2();
			}
		});
	}

	public double CalculationMaxOffLinevPv3(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getvPv3();
			}
		});
	}

	public double CalculationMaxOffLineiPv3(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getiPv3();
			}
		});
	}

	public double CalculationMaxOffLineVac2(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getVac2();
			}
		});
	}

	public double CalculationMaxOffLineIac2(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getIac2();
			}
		});
	}

	/**
	 * Divided by 1000 as for Pac1.
	 */
	public double CalculationMaxOffLinePac2(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getPac2();
			}
		}) / 1000;
	}

	public double CalculationMaxOffLineVac3(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getVac3();
			}
		});
	}

	public double CalculationMaxOffLineIac3(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getIac3();
			}
		});
	}

	/**
	 * Divided by 1000 as for Pac1.
	 */
	public double CalculationMaxOffLinePac3(List<InvertorBean> list) {
		return maxOffLine(list, new OffLineField() {
			public String get(InvertorBean bean) {
				return bean.getPac3();
			}
		}) / 1000;
	}
}
