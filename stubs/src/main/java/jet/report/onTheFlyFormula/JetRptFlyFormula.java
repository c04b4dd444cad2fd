// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.report.formula.JetRptAbstractFormula;
import jet.universe.JetUFormula;

// A formula added to a report for one business view (or query): its name in the rows (its mapping
// name), the name it shows, its expression over the view's elements (@name) and its use type.
public class JetRptFlyFormula extends JetRptAbstractFormula {

	private final JetUFormula formula;

	private String displayName, view;

	private int useType;

	public JetRptFlyFormula() {
		this(null, null, null, null, 0);
	}

	public JetRptFlyFormula(String mappingName, String view, String displayName, String expression, int useType) {
		formula = new JetUFormula(mappingName, null, expression);
		this.view = view;
		this.displayName = displayName;
		this.useType = useType;
		setInstName(mappingName);
	}

	public void modify(String displayName, String expression, int useType) {
		this.displayName = displayName;
		formula.setExpression((Object) expression);
		this.useType = useType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFormulaExpression() {
		return formula.getExpression();
	}

	public JetUFormula getJetUFormula() {
		return formula;
	}

	public String getMappingName() {
		return (String) getInstName();
	}

	public String getRefMappingName() {
		return getMappingName();
	}

	public String getQualifiedDisplayName() {
		return view + "." + displayName;
	}

	public String getQualifyDisplayName() {
		return getQualifiedDisplayName();
	}

	public int getRoleType() {
		return useType;
	}

	public int getUseType() {
		return useType;
	}
}
