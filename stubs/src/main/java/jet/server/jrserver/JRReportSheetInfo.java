// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrserver;

public class JRReportSheetInfo {

	public JRReportSheetInfo() {
	}

	public JRReportSheetInfo(String string, String string2, Object object) {
	}
}
