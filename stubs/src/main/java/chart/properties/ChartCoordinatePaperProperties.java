// Stand-in for a class of the missing report engine, written from its callers.
package chart.properties;

import jet.reportLogic.objectInfo.ChartGroupRectInfo;

public class ChartCoordinatePaperProperties {

	public ChartCoordinatePaperProperties() {
	}

	public void setRectangleProperties(ChartGroupRectInfo chartGroupRectInfo) {
	}
}
