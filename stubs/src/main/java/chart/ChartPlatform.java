// Stand-in for a class of the missing report engine, written from its callers.
package chart;

public class ChartPlatform {

	public ChartPlatform() {
	}

	public ChartCoordinatePaper getChartCoordinatePaper() {
		return null;
	}
}
