// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.byobject;

import java.util.List;

public class JetRptColorByObject extends JetRptSettingByObject {

	public JetRptColorByObject() {
	}

	public List getCustomizedGradientColorList() {
		return null;
	}

	public List getRuntimeBoundFieldNames() {
		return null;
	}
}
