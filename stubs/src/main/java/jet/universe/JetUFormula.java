// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Vector;
import jet.connect.DbColDesc;
import jet.formula.JetRptFormula;

public class JetUFormula extends JetUParameter {

	public JetUProcParameter expr;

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

	public JetUFormula(String string, Object object, Object object2) {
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

	public String getDesc() {
		return null;
	}

	public String getExpression() {
		return null;
	}

	public Vector getGroupByVector() {
		return null;
	}

	public String getResourceName() {
		return null;
	}

	public boolean isGroupBy() {
		return false;
	}

	public boolean isParsedOK() {
		return false;
	}

	public void setDesc(String string) {
	}

	public void setExpression(Object object) {
	}

	public String toString() {
		return null;
	}
}
