// Stand-in for a class of the missing report engine, written from its callers.
package chart;

public class ChartPropertyValues {

	public static java.util.Map CHART_TYPE_INTEGERS = new java.util.Hashtable();

	public ChartPropertyValues() {
	}

	public static int mapTypeFromStrToInt(String string) {
		return 0;
	}
}
