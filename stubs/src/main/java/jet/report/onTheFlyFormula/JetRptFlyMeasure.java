// Stand-in for a class of the missing report engine, written from its callers.
// A measure added to a report for one business view (or query): its name in the rows (its mapping name),
// the name it shows, the element it is based on and the summary function it takes of that element's values.
package jet.report.onTheFlyFormula;

import jet.controls.JetObject;

public class JetRptFlyMeasure extends JetObject implements jet.universe.businesslogic.DataElementInfo {

	private String view, displayName, based, function;

	public JetRptFlyMeasure() {
	}

	public JetRptFlyMeasure(String mappingName, String view, String displayName, String based, String function) {
		this.view = view;
		setInstName(mappingName);
		modify(displayName, based, function);
	}

	public void modify(String displayName, String based, String function) {
		this.displayName = displayName;
		this.based = based;
		this.function = function;
	}

	public String getAggFunction() {
		return function;
	}

	public String getBasedFieldName() {
		return based;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getRefMappingName() {
		return (String) getInstName();
	}

	public Object getQualifiedDisplayName() {
		return view + "." + displayName;
	}

	public String getQualifyDisplayName() {
		return (String) getQualifiedDisplayName();
	}
}
