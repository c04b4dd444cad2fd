// Stand-in for a class of the missing report engine, written from its callers.
package chart;

public class ChartPropertyValues {

	public static Object CHART_TYPE_INTEGERS;

	public ChartPropertyValues() {
	}

	public static int mapTypeFromStrToInt(String string) {
		return 0;
	}
}
