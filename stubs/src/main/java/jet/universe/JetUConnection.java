// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.sql.SQLException;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetString;

/** A connection of a data source: its settings as properties, its tables and views as children. */
public class JetUConnection extends JetUResourceContainer implements toolkit.db.DateTimeFormat {

	/** Joins a table name and a column name into a mapping name when the column name is taken. */
	public static Character conChar = '_';

	public JetString dateFormat = new JetString(this, "DateFormat");

	public JetString timeFormat = new JetString(this, "TimeFormat");

	public JetString timestampFormat = new JetString(this, "TimestampFormat");

	public JetNumber qualifiedNamePattern = new JetNumber(this, "QualifiedNamePattern");

	public JetNumber encodingPattern = new JetNumber(this, "EncodingPattern");

	/** Filled from the database's metadata; kept in the catalog file with the connection. */
	protected JetUSupportInfo supportInfo = new JetUJdbcSupportInfo();

	public JetUConnection() {
	}

	public JetUConnection(String strName, String strDesc) {
		super(strName, strDesc);
	}

	public JetUFileQuery GetFileQueryByResourceName(String string) {
		return null;
	}

	/** The table or view whose real name (table name, or owner.table) is given, ignoring case. */
	public JetUTableView GetTableOrViewByRealName(String string) {
		for (Object o : getTableViews()) {
			JetUTableView tv = (JetUTableView) o;
			String owner = tv.getOwner();
			if (string.equalsIgnoreCase(tv.getTableName())
					|| (owner != null && string.equalsIgnoreCase(owner + "." + tv.getTableName()))) {
				return tv;
			}
		}
		return null;
	}

	public JetUTableView GetTableOrViewByResourceName(String string) {
		for (Object o : getTableViews()) {
			if (((JetUTableView) o).getResourceName().equalsIgnoreCase(string)) {
				return (JetUTableView) o;
			}
		}
		return null;
	}

	public JetUFileQuery addFileQuery(String string, Object object) {
		return null;
	}

	public String getDateFormat() {
		return dateFormat.get();
	}

	public int getEncodingPattern() {
		return encodingPattern.get();
	}

	public Vector getFileQueries() {
		return getChildren(JetUFileQuery.class.getName());
	}

	public Object getJdbcDriver() {
		return null;
	}

	public JetUJdbcSupportInfo getJdbcSupportInfo() throws ClassNotFoundException, SQLException {
		return (JetUJdbcSupportInfo) supportInfo;
	}

	public JetUProcedure getProcedureByResourceName(String string) {
		for (Object o : getProcedures()) {
			if (((JetUProcedure) o).getResourceName().equalsIgnoreCase(string)) {
				return (JetUProcedure) o;
			}
		}
		return null;
	}

	/** The procedures of its data source on this connection. */
	public Vector getProcedures() {
		Vector v = new Vector();
		for (Object o : getDatabase().getExtChildren(JetUProcedure.class.getName()))
			if (getResourceName().equals(((JetUProcedure) o).connectionName.get()))
				v.add(o);
		return v;
	}

	public JetUSupportInfo getSupportInfo() {
		return supportInfo;
	}

	public Vector getTableViews() {
		return getExtChildren(JetUTableView.class.getName());
	}

	public JetUTableView getTableViewsByResourceName(String string, int i) {
		return GetTableOrViewByResourceName(string);
	}

	public String getTimeFormat() {
		return timeFormat.get();
	}

	public String getTimestampFormat() {
		return timestampFormat.get();
	}

	public JetUTransformRelationSchema getTransformRelationSchema() {
		return null;
	}

	public String getURL() {
		return null;
	}

	public boolean isDefault() {
		return false;
	}

	public boolean isSQLTypeCaseSensitive(int i) {
		return false;
	}

	/** The java.sql.Types code the engine works with for a driver's type code (the code itself). */
	public static int mapColType(int i) {
		return i;
	}

	public boolean removeTableView(JetUTableView jetUTableView) {
		return remove(jetUTableView) != null && jetUTableView.getParent() == null;
	}

	public void setDefault() {
	}
}
