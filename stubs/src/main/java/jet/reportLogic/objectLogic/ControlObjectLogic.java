// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import jet.report.JetRptFilterControl;
import jet.reportLogic.objectInfo.FilterControlInfo;

public class ControlObjectLogic {

	public ControlObjectLogic() {
	}

	// What a filter control is: a slider (of its type) or a list over its entries, and the data
	// containers it applies to.
	public FilterControlInfo getFilterControlInfo(JetRptFilterControl jetRptFilterControl) {
		int slider = jetRptFilterControl.getSliderType();
		FilterControlInfo info = new FilterControlInfo(slider >= 0, new java.util.ArrayList(jetRptFilterControl.getFilterEntries()));
		info.setSliderType(slider);
		if (jetRptFilterControl.isApplyToAllDataContainer(null))
			info.setApplyToAll(null);
		else
			info.setApplyToInstNames(null, new java.util.ArrayList(jetRptFilterControl.getApplyToInstNames(null)));
		return info;
	}
}
