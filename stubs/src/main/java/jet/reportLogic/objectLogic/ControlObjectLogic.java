// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import jet.report.JetRptFilterControl;
import jet.reportLogic.objectInfo.FilterControlInfo;

public class ControlObjectLogic {

	public ControlObjectLogic() {
	}

	public FilterControlInfo getFilterControlInfo(JetRptFilterControl jetRptFilterControl) {
		return null;
	}
}
