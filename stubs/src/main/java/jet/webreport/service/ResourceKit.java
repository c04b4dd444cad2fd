// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

public class ResourceKit {

	public ResourceKit() {
	}

	public static String getCatalogByReport(String string, String string2) {
		return null;
	}

	public static String getCatalogPath(String string, String string2) {
		return null;
	}

	public static String getReportRealPath(String string, String string2, int i) {
		return null;
	}

	public static String getResultTempPath(String string, String string2, String string3, String string4) {
		return null;
	}
}
