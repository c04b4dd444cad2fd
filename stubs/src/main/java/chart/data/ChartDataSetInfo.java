// Stand-in for a class of the missing report engine, written from its callers.
package chart.data;

public class ChartDataSetInfo {

	public ChartDataSetInfo() {
	}

	public int getChartType() {
		return 0;
	}
}
