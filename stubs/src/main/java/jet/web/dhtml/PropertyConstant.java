// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class PropertyConstant {

	public PropertyConstant() {
	}

	public static String[][] CHART_AREA2D_VALUELABELPOSITIONLIST() {
		return null;
	}

	public static String[][] CHART_BAR2D_VALUELABELPOSITIONLIST() {
		return null;
	}

	public static String[][] CHART_LINE2D_VALUELABELPOSITIONLIST() {
		return null;
	}

	public static String[][] CHART_OTHER_VALUELABELPOSITIONLIST() {
		return null;
	}

	public static String[][] CHART_PIE_VALUELABELPOSITIONLIST() {
		return null;
	}

	public static String[][] CHART_RADAR_ALUELABELPOSITIONLIST() {
		return null;
	}

	public static String[][] JDVALUES() {
		return null;
	}

	public static String[] LOGICCOLUMNVALUELIST() {
		return null;
	}

	public static String[] POSITION_BLOCK() {
		return null;
	}

	public static String[] POSITION_INLINE() {
		return null;
	}

	public static String[] SPECIAL_VALUES() {
		return null;
	}
}
