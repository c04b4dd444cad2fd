// Stand-in for a class of the missing report engine, written from its callers.
// The op catalog (the int constants from UNKNOWN_OP on, and which ops web ad hoc refuses) and the
// component type sets are the engine's and not in this repo. The keys below are the names the
// readers of the same maps use: "jrs.rpt_version" and "jrs.cat_version" (RunTimeReportInfo),
// "jrs.catalog" (RunTimeReportInfo, DHTMLService), "jrd_objdef" (DHTMLExportParameter).
package jet.web.dhtml;

public class DHTMLConstant {

	public static final String CATALOG_PATH = "jrs.catalog";

	public static final String CATALOG_VER_NUM = "jrs.cat_version";

	public static final String PARAM_OBJ_DEF = "jrd_objdef";

	public static final String REPORT_VER_NUM = "jrs.rpt_version";

	/**
	 * Indexed by op number: 1 refuses the op when web ad hoc is off. Which ops are ad hoc ones is not
	 * known here, so every op counts as one: without the web ad hoc licence each is refused.
	 */
	public static final int[] OPS_ADHOC = new int[256];

	static {
		java.util.Arrays.fill(OPS_ADHOC, 1);
	}

	public static String[] canDoSearchByValueComponentTypes = new String[0];

	public static String[] canDoTopNComponentTypes_fromContextMenu = new String[0];

	public DHTMLConstant() {
	}
}
