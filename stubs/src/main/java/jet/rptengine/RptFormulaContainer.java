// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;
import jet.formula.FormulaQueue;
import jet.formula.VarsTable;
import jet.universe.JetUUniverse;
import jet.util.HashVector;

public class RptFormulaContainer {

	public RptFormulaContainer() {
	}

	public RptFormulaContainer(JetUUniverse jetUUniverse, String string) {
	}

	public RptFormulaContainer(JetUUniverse jetUUniverse, String string, String string2) {
	}

	public HashVector checkDAG(Frame frame, Hashtable hashtable, Vector vector, Hashtable hashtable2) {
		return null;
	}

	public void checkDAG1(Object object, Hashtable hashtable, Vector vector, Hashtable hashtable2) {
	}

	public boolean containsReal(String string) {
		return false;
	}

	public FormulaQueue getFormulaQueue() {
		return null;
	}

	public Hashtable getFormulaToSection() {
		return null;
	}

	public HashVector getFormulas() {
		return null;
	}

	public VarsTable getGVarTable() {
		return null;
	}

	public Hashtable getRefDbFlds() {
		return null;
	}

	public Hashtable getRefParameters() {
		return null;
	}

	public HashVector getReportFormulas() {
		return null;
	}

	public void parseFormulas(boolean b, VarsTable varsTable) {
	}

	public void putFormula(String string, Object object) {
	}

	public void removeFrml(String string) {
	}

	public void setCFFlmsForIgnore(Vector vector) {
	}

	public void setFldToBranch(Hashtable hashtable) {
	}

	public void setFormulaToBreakContainer(Hashtable hashtable) {
	}

	public void setFormulaWhere(String string, Object object) {
	}
}
