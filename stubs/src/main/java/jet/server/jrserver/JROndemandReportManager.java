// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrserver;

import java.util.Properties;

public class JROndemandReportManager {

	public JROndemandReportManager() {
	}

	public void changeStatus(String string, String string2) {
	}

	public String getOndemandID(String string, String string2) {
		return null;
	}

	public void notifyOndemandCompleted(String string) {
	}

	public void registerOndemandReport(String string, String string2, Object object, int i, String string3, JRReportSheetInfo jRReportSheetInfo, int i2, Properties properties, Object object2, boolean b, String string4, Object object3, int i3) {
	}
}
