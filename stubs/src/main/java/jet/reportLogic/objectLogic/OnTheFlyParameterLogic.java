// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

/**
 * Every method here is empty or returns a fixed false or null, whatever its arguments.
 */
public class OnTheFlyParameterLogic {

	public OnTheFlyParameterLogic() {
	}

	public void addFlyParameter(Scope scope, JetUParameter jetUParameter) {
	}

	public boolean checkNameExisted(Scope scope, String string) {
		return false;
	}

	public boolean isUsed(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String string) {
		return false;
	}

	public List modifyFlyParameter(Scope scope, Map map) {
		return null;
	}

	public void removeFlyParameter(JetRptReport jetRptReport, String string) {
	}
}
