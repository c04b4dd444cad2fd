// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class CryChartLabelInfo extends ChartLabelInfo {

	public CryChartLabelInfo() {
	}
}
