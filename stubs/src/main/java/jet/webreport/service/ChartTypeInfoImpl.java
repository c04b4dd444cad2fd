// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.webreport.ChartTypeInfo;

public class ChartTypeInfoImpl extends ChartTypeInfo {

	public ChartTypeInfoImpl() {
	}

	public String[] getChartTypeNames() {
		return null;
	}

	public String[] getSubTypeNames(String string) {
		return null;
	}

	public void setAvailableCombTypes(String[][][][] strings) {
	}

	public void setSubTypes(String string, String[] strings) {
	}
}
