// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import java.util.Hashtable;
import java.util.Vector;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class EditObjectsPropertiesActionBuilder {

	public EditObjectsPropertiesActionBuilder() {
	}

	public EditObjectsPropertiesActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Vector vector, Hashtable hashtable, Hashtable hashtable2) {
	}

	public Action build() {
		return null;
	}
}
