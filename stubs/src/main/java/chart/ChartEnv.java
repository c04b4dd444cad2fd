// Stand-in for a class of the missing report engine, written from its callers.
package chart;

public class ChartEnv {

	public static String[] Line_NODE_STYLE;

	public ChartEnv() {
	}
}
