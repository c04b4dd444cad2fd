// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

public class RptFilterInfoContainer {

	public static int TYPE_CONTAINER_FILTER_BROWSER;

	public static int TYPE_CONTAINER_FILTER_DRILL;

	public static int TYPE_CONTAINER_FILTER_IEXPRESSION;

	public static int TYPE_CONTAINER_FILTER_SUBLINK;

	public static int TYPE_REPORT_FILTER;

	public RptFilterInfoContainer() {
	}

	public void createFilterInfo(int i) {
	}

	public void setColNameTypeInfos(int i, Object object) {
	}
}
