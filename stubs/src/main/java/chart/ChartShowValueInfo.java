// Stand-in for a class of the missing report engine, written from its callers.
package chart;

public class ChartShowValueInfo {

	public ChartShowValueInfo() {
	}

	public ChartShowValueInfo(int i, int i2, int i3, String string) {
	}

	public ChartShowValueInfo(int i, int i2, int i3, String string, String string2) {
	}

	public Object getAixsType() {
		return null;
	}

	public Object getChartType() {
		return null;
	}

	public String getValueDisplayName() {
		return null;
	}

	public String getValueOrignName() {
		return null;
	}

	public int getValueType() {
		return 0;
	}

	public void setAxisType(int i) {
	}

	public void setChartType(int i) {
	}

	public void setValueOrignName(String string) {
	}

	public void setValueType(int i) {
	}
}
