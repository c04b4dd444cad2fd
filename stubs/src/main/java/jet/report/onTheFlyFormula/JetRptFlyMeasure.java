// Stand-in for a class of the missing report engine, written from its callers.
// A measure added to a report for one business view (or query): its name in the rows (its mapping name),
// the name it shows, the element it is based on and the summary function it takes of that element's values;
// they are its properties, kept in the report-set file.
package jet.report.onTheFlyFormula;

public class JetRptFlyMeasure extends jet.report.JetRptObject implements jet.controls.JetContainable, jet.universe.businesslogic.DataElementInfo {

	public jet.controls.JetString view = new jet.controls.JetString(this, "View");

	public jet.controls.JetString displayName = new jet.controls.JetString(this, "DisplayName");

	public jet.controls.JetString based = new jet.controls.JetString(this, "BasedFieldName");

	public jet.controls.JetString function = new jet.controls.JetString(this, "AggFunction");

	public JetRptFlyMeasure() {
	}

	public JetRptFlyMeasure(String mappingName, String view, String displayName, String based, String function) {
		this.view.set(view);
		setInstName(mappingName);
		modify(displayName, based, function);
	}

	public void modify(String displayName, String based, String function) {
		this.displayName.set(displayName);
		this.based.set(based);
		this.function.set(function);
	}

	public String getAggFunction() {
		return function.get();
	}

	public String getBasedFieldName() {
		return based.get();
	}

	public String getDisplayName() {
		return displayName.get();
	}

	public String getRefMappingName() {
		return getInstName();
	}

	public Object getQualifiedDisplayName() {
		return view.get() + "." + getDisplayName();
	}

	public String getQualifyDisplayName() {
		return (String) getQualifiedDisplayName();
	}
}
