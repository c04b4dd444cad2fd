// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import chart.data.ChartDataFilter;
import java.util.Vector;

public class JetChartPropertyValues {

	public JetChartPropertyValues() {
	}

	public static ChartDataFilter mapChartDataFilter(Vector vector) {
		return null;
	}

	public static Vector mapChartDataFilterToVector(ChartDataFilter chartDataFilter) {
		return null;
	}

	public static Object mergeToChartFormatString(int i, String string) {
		return null;
	}
}
