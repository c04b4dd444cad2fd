// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class VersionTools {

	public VersionTools() {
	}

	/** The stand-in does not take the engine's version numbers apart: the whole number is the major part. */
	public static int getMajorVersion(int version) {
		return version;
	}

	public static int getMinorVersion(int version) {
		return 0;
	}

	public static void saveTemplate(JetRptReport jetRptReport) {
	}

	public static void saveTemplate(JetRptReportSet jetRptReportSet, String string) {
	}
}
