// Stand-in for a class of the missing report engine, written from its callers.
package chart.util;

import jet.connect.DbValue;

public class ChartHtmlGraphInfo {

	public ChartHtmlGraphInfo() {
	}

	public String getBlColumnName() {
		return null;
	}

	public int getCategoryIndex() {
		return 0;
	}

	public String getCoord() {
		return null;
	}

	public String getGraphLink() {
		return null;
	}

	public int[] getLinkInfo() {
		return null;
	}

	public String getMappingName() {
		return null;
	}

	public DbValue getRealValue() {
		return null;
	}

	public int getSeriesIndex() {
		return 0;
	}

	public String getShape() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public int getValueIndex() {
		return 0;
	}

	public String getXLink() {
		return null;
	}

	public String getXValue() {
		return null;
	}

	public String getZLink() {
		return null;
	}

	public String getZValue() {
		return null;
	}

	public boolean inAxisX() {
		return false;
	}

	public boolean inAxisZ() {
		return false;
	}

	public boolean inCategory() {
		return false;
	}

	public boolean inChartGraph() {
		return false;
	}

	public boolean inLegend() {
		return false;
	}

	public boolean inSeries() {
		return false;
	}
}
