// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class ChartLegendInfo {

	public int layout;

	public String name;

	public String show;

	public ChartLegendInfo() {
	}
}
