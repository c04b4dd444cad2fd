// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUField;
import jet.universe.JetUQueryField;
import toolkit.db.ConnectionToolkit;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlTable;

public class RptPsqlTools {

	public RptPsqlTools() {
	}

	/** A query of the data source as a query table named by its resource name, with one column per field. */
	public static PsqlTable UQueryToPsqlTable(JetUQueriable jetUQueriable) {
		String name = ((JetUDBTreeNode) jetUQueriable).getResourceName();
		PsqlTable t = new PsqlTable(null, null, name, "TABLE");
		t.setMappingName(name);
		t.setQueriable(true);
		for (Object o : jetUQueriable.getFields()) {
			JetUQueryField f = (JetUQueryField) o;
			PsqlColumn c = new PsqlColumn(f.getFldName(), f.getSqlType(), null, 0, 0, 0, 10, 1, null);
			c.setMappingName(f.getResourceName());
			t.addPsqlColumn(c);
		}
		return t;
	}

	/**
	 * The table or view as a query table named by its resource name, with one column per field; with b, its primary
	 * key as the connection's metadata gives it.
	 */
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
		if (b && jetUTableView.getConnection() instanceof JetUJDBCConnection) {
			try {
				Connection c = ConnectionToolkit.getConnection((JetUJDBCConnection) jetUTableView.getConnection());
				new PsqlJdbcDSInfo(c, false).updatePKeyNoCheck(t);
				ConnectionToolkit.freeConnection(c);
			} catch (ClassNotFoundException | SQLException e) {
				// no key then
			}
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
