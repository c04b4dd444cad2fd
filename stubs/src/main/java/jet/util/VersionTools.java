// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class VersionTools {

	public VersionTools() {
	}

	public static Object getMajorVersion(Object object) {
		return null;
	}

	public static Object getMinorVersion(Object object) {
		return null;
	}

	public static void saveTemplate(JetRptReport jetRptReport) {
	}

	public static void saveTemplate(JetRptReportSet jetRptReportSet, String string) {
	}
}
