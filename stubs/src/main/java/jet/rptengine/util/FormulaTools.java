// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

import java.util.Vector;
import jet.formula.JavaFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.JetUFormula;

public class FormulaTools extends Vector {

	public static int TYPE_JAVAFORMULA_BV;

	public static int TYPE_JAVAFORMULA_CAT;

	public static int TYPE_JAVAFORMULA_CF;

	public static int TYPE_JAVAFORMULA_ONFLY;

	public FormulaTools() {
	}

	public static Vector getDynamicAggDescs(JavaFormula javaFormula) {
		return null;
	}

	public static Vector getRunTotalAggDescs(JavaFormula javaFormula) {
		return null;
	}

	public static Vector parseFormula(Scope scope, JetUFormula jetUFormula) {
		return null;
	}
}
