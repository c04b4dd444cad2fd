// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.byobject;

import java.util.List;

public class JetRptSizeByObject extends JetRptSettingByObject {

	public JetRptSizeByObject() {
	}

	public List getRuntimeBoundFieldNames() {
		return null;
	}
}
