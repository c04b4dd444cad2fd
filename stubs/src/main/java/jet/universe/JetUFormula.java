// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Vector;
import jet.connect.DbColDesc;
import jet.formula.JetRptFormula;

public class JetUFormula extends JetUResourceEntity implements JetUFormulaInterface {

	public jet.controls.JetString expr = new jet.controls.JetString(this, "Expression");

	public ParsedInfo formulainfo;

	/** What parsing the formula found; read by the report tools. */
	public static class ParsedInfo {
		public boolean isGlobal;
		public boolean parseOK;
		public String refFormula;
		public Vector refMeasure;
		public Vector refAggregation;
	}

	public JetRptFormula rptFormula;

	public JetUFormula() {
	}

	/** name, description, expression. */
	public JetUFormula(String string, Object object, Object object2) {
		super(string, object == null ? null : object.toString());
		setExpression(object2);
	}

	public void HandleRptFormula() {
	}

	public <R> R createNewJetRptFmlInstance() {
		return null;
	}

	public void createProperties() {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	public String getExpression() {
		return expr.get();
	}

	public Vector getGroupByVector() {
		return null;
	}

	public boolean isGroupBy() {
		return false;
	}

	public boolean isParsedOK() {
		return false;
	}

	public void setExpression(Object object) {
		expr.set(object == null ? null : object.toString());
	}

	public String toString() {
		return getResourceName();
	}
}
