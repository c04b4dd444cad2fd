// Stand-in for a class of the missing report engine, written from its callers.
// The component types (ComponentKit.getComponentType) that a channel can drill, filter and sort:
// the table, crosstab and chart data containers.
package jet.webreport;

public class ComponentTypes {

	private static final String[] DATA_COMPONENTS = { "NewTable", "CTCrossTab", "ChartPlatform" };

	public ComponentTypes() {
	}

	public static String[] canDrillTypes() {
		return DATA_COMPONENTS;
	}

	public static String[] canFilterTypes() {
		return DATA_COMPONENTS;
	}

	public static String[] canSortTypes() {
		return DATA_COMPONENTS;
	}
}
