// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.util.Vector;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlTable;

public class RptPsqlTools {

	public RptPsqlTools() {
	}

	public static PsqlTable UQueryToPsqlTable(JetUQueriable jetUQueriable) {
		return null;
	}

	public static PsqlTable UTableToPsqlTable(JetUTableView jetUTableView, boolean b) {
		return null;
	}

	public static void getColumnsOfFormula(JetUUniverse jetUUniverse, JetUFormula jetUFormula, Vector vector) {
	}

	public static String getDefaultValueOfUParameter(JetUParameter jetUParameter) {
		return null;
	}

	public static Vector getRefTablesOfFormula(JetUUniverse jetUUniverse, JetUFormula jetUFormula) {
		return null;
	}
}
