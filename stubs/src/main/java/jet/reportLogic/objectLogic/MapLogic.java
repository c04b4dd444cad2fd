// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import jet.report.JetRptMap;
import jet.universe.JetUUniverse;

public class MapLogic {

	public MapLogic() {
	}

	public boolean canGoToDetail(JetUUniverse jetUUniverse, JetRptMap jetRptMap) {
		return false;
	}
}
