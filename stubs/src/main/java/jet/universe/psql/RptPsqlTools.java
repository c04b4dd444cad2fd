// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.util.Vector;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUField;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlTable;

public class RptPsqlTools {

	public RptPsqlTools() {
	}

	public static PsqlTable UQueryToPsqlTable(JetUQueriable jetUQueriable) {
		return null;
	}

	/** The table or view as a query table named by its resource name, with one column per field. */
	public static PsqlTable UTableToPsqlTable(JetUTableView jetUTableView, boolean b) {
		PsqlTable t = new PsqlTable(jetUTableView.getQualifier(), jetUTableView.getOwner(), jetUTableView.getTableName(),
				jetUTableView.isView() ? "VIEW" : "TABLE");
		t.setMappingName(jetUTableView.getResourceName());
		t.setDataObj(jetUTableView.getConnection());
		for (Object o : jetUTableView.getFields()) {
			JetUField f = (JetUField) o;
			PsqlColumn c = new PsqlColumn(f.getFldName(), f.getSqlType(), null, f.precision.get(), 0, f.scale.get(), 10, f.nullable.get(), null);
			c.setMappingName(f.getResourceName());
			t.addPsqlColumn(c);
		}
		return t;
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
