// Stand-in for a class of the missing report engine, written from its callers.
package jet.naming;

public class EnumerationConstant {

	public static String[] ALIGNMENT_HOR_STR_NAMES;

	public static String[] ALIGNMENT_VER_STR_NAMES;

	public static String[] CHARTBORDERSTYLE_STR_NAMES;

	public static String[] CHARTPENSTYLE_STR_NAMES;

	public static String[] FLOW_POSITION;

	public static String[] GRADIENTSTYLE_STR_NAMES;

	public static String[] IMAGELAYOUT_STR_NAMES;

	public static String[] PAGEMODE = { "physical_page", "logic_page" };

	public static String[] SYSTEM_FIELD_TYPE;

	public static String[] TEXTURESTYLE_STR_NAMES;

	public EnumerationConstant() {
	}
}
