// Stand-in for a class of the missing report engine, written from its callers.
package chart.data;

public class ChartTypeInfo {

	public static int[][] BUILTINTYPES;

	public ChartTypeInfo() {
	}

	public static int getEffect(int i) {
		return 0;
	}

	public static int getPrimType(int i) {
		return 0;
	}

	public static int getSubType(int i) {
		return 0;
	}
}
