// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.FilterControlInfo;

public class CreateFilterControlActionBuilder {

	private FilterControlInfo info;

	public CreateFilterControlActionBuilder() {
	}

	public CreateFilterControlActionBuilder(FilterControlInfo filterControlInfo) {
		info = filterControlInfo;
	}

	// A filter control on the elements of the info's entries, applying to the data containers the info names,
	// with the info's properties that it has.
	public Action build() {
		return () -> {
			jet.report.JetRptFilterControl control = new jet.report.JetRptFilterControl();
			control.define(info);
			Names.apply(control, values(info.getPropertyValues()));
			control.width.setUnitValue(guitools.toolkit.Unit.convertInchToUnit(2.0));
			control.height.setUnitValue(guitools.toolkit.Unit.convertInchToUnit(1.0));
			return java.util.Collections.singletonList(control);
		};
	}

	private static java.util.Map values(java.util.Map props) {
		java.util.Map values = new java.util.HashMap();
		for (Object e : props.entrySet()) {
			Object v = ((java.util.Map.Entry) e).getValue();
			values.put(((java.util.Map.Entry) e).getKey(), v instanceof jet.icontrols.PropValueInfo ? ((jet.icontrols.PropValueInfo) v).getValueObj() : v);
		}
		return values;
	}
}
