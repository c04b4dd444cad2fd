// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.byobject;

import java.util.List;
import jet.controls.JetObject;

public class JetRptLabelByObject extends JetObject {

	public JetRptLabelByObject() {
	}

	public List getRuntimeBoundFieldNames() {
		return null;
	}
}
