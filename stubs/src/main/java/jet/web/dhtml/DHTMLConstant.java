// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class DHTMLConstant {

	public static Object CATALOG_PATH;

	public static Object CATALOG_VER_NUM;

	public static int[] OPS_ADHOC;

	public static Object PARAM_OBJ_DEF;

	public static Object REPORT_VER_NUM;

	public static String[] canDoSearchByValueComponentTypes;

	public static String[] canDoTopNComponentTypes_fromContextMenu;

	public DHTMLConstant() {
	}
}
