// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class OSFWithDcManager {

	public OSFWithDcManager() {
	}

	public OSFWithDcManager(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Object object) {
	}
}
