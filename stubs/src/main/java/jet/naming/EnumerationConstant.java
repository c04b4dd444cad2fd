// Stand-in for a class of the missing report engine, written from its callers.
package jet.naming;

public class EnumerationConstant {

	// Indexed by the alignment codes of the callers (TabularCellDef: 0 left, 1 right, 2 center).
	public static String[] ALIGNMENT_HOR_STR_NAMES = { "Left", "Right", "Center", "Justify" };

	public static String[] ALIGNMENT_VER_STR_NAMES = { "Top", "Bottom", "Middle" };

	public static String[] CHARTBORDERSTYLE_STR_NAMES;

	public static String[] CHARTPENSTYLE_STR_NAMES;

	// Indexed by the position codes of the callers (TemplateKit: 0 static ... 3 fixed).
	public static String[] FLOW_POSITION = { "static", "relative", "absolute", "fixed" };

	public static String[] GRADIENTSTYLE_STR_NAMES;

	public static String[] IMAGELAYOUT_STR_NAMES;

	public static String[] PAGEMODE = { "physical_page", "logic_page" };

	public static String[] SYSTEM_FIELD_TYPE;

	public static String[] TEXTURESTYLE_STR_NAMES;

	public EnumerationConstant() {
	}
}
