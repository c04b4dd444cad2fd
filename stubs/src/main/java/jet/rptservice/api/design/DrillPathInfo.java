// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.design;

import jet.rptservice.engine.infocenter.InnerDrillPathInfo;

public class DrillPathInfo {

	public DrillPathInfo() {
	}

	public DrillPathInfo(InnerDrillPathInfo innerDrillPathInfo) {
	}

	public int getActionOp() {
		return 0;
	}

	public Object getActionValue() {
		return null;
	}

	public String[] getDisplayNames() {
		return null;
	}

	public String[] getGroupNames() {
		return null;
	}

	public String[] getGroupPanelNames() {
		return null;
	}
}
