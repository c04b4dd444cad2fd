// Stand-in for a class of the missing report engine, written from its callers.
package chart.data;

import java.util.List;

public class ChartDataFilter {

	public ChartDataFilter() {
	}

	public String[] getBuiltinFilters() {
		return null;
	}

	public String[] getBuiltinPatterns(int i) {
		return null;
	}

	public List getFilters() {
		return null;
	}
}
