// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.report.formula.JetRptAbstractFormula;
import jet.universe.JetUFormula;

// A formula added to a report for one business view (or query): its name in the rows (its mapping
// name), the name it shows, its expression over the view's elements (@name) and its use type; they are its
// properties (the expression that of its catalog formula), kept in the report-set file.
public class JetRptFlyFormula extends JetRptAbstractFormula {

	private final JetUFormula formula = new JetUFormula();

	public jet.controls.JetString view = new jet.controls.JetString(this, "View");

	public jet.controls.JetString displayName = new jet.controls.JetString(this, "DisplayName");

	public jet.controls.JetNumber useType = new jet.controls.JetNumber(this, "UseType", 0);

	public JetRptFlyFormula() {
		getProperties().put("Expression", formula.expr);
	}

	public JetRptFlyFormula(String mappingName, String view, String displayName, String expression, int useType) {
		this();
		setInstName(mappingName);
		this.view.set(view);
		modify(displayName, expression, useType);
	}

	public void setInstName(String string) {
		super.setInstName(string);
		formula.setResourceName(string);
	}

	public void modify(String displayName, String expression, int useType) {
		this.displayName.set(displayName);
		formula.setExpression((Object) expression);
		this.useType.set(Integer.valueOf(useType));
	}

	public String getDisplayName() {
		return displayName.get();
	}

	public String getFormulaExpression() {
		return formula.getExpression();
	}

	public JetUFormula getJetUFormula() {
		return formula;
	}

	public String getMappingName() {
		return getInstName();
	}

	public String getRefMappingName() {
		return getMappingName();
	}

	public String getQualifiedDisplayName() {
		return view.get() + "." + getDisplayName();
	}

	public String getQualifyDisplayName() {
		return getQualifiedDisplayName();
	}

	public int getRoleType() {
		return useType.get();
	}

	public int getUseType() {
		return useType.get();
	}
}
