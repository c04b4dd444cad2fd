// Stand-in for a class of the missing report engine, written from its callers.
// Sets properties, given by name with their values as text, on objects of a report.
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class EditObjectsPropertiesActionBuilder {

	private Vector objects;

	private Hashtable props;

	public EditObjectsPropertiesActionBuilder() {
	}

	public EditObjectsPropertiesActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Vector vector, Hashtable hashtable, Hashtable hashtable2) {
		objects = vector;
		props = hashtable;
	}

	public Action build() {
		return () -> {
			for (Object o : objects)
				Names.apply((JetObject) o, props);
			return objects;
		};
	}
}
