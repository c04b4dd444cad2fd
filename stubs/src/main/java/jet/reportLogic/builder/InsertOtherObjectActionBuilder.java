// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import java.util.Vector;
import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class InsertOtherObjectActionBuilder {

	public InsertOtherObjectActionBuilder() {
	}

	public InsertOtherObjectActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, JetRptObject jetRptObject, Vector vector, int i, int i2, int i3, boolean b, boolean b2, boolean b3) {
	}

	public InsertOtherObjectActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Object object, JetObject jetObject, int i, int i2, int i3) {
	}

	public Action build() {
		return null;
	}
}
