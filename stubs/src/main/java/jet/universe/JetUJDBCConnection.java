// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.sql.Connection;
import java.sql.SQLException;

import jet.controls.JetNumber;
import jet.controls.JetString;
import toolkit.db.ConnectionToolkit;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcColumnInfo;
import toolkit.db.ProcInfo;
import toolkit.db.ProcParaInfo;
import toolkit.db.TableInfo;

/** A JDBC connection: URL, driver, user and password as properties; connections come from DriverManager. */
public class JetUJDBCConnection extends JetUConnection {

	public JetString url = new JetString(this, "URL");

	public JetString driver = new JetString(this, "Driver");

	public JetString uid = new JetString(this, "User");

	public JetString pswd = new JetString(this, "Password");

	public JetNumber extraNamePattern = new JetNumber(this, "ExtraNamePattern");

	public JetString outerJoinMarker = new JetString(this, "OuterJoinMarker");

	public JetNumber readOnly = new JetNumber(this, "ReadOnly");

	public JetNumber transactionIsolation = new JetNumber(this, "TransactionIsolation");

	public JetString customQueryOptimizer = new JetString(this, "CustomQueryOptimizer");

	public JetUJDBCConnection() {
	}

	/** name, description, URL, user, password, qualified-name pattern, driver; the driver class must load. */
	public JetUJDBCConnection(String string, String string2, String string3, Object object, Object object2, Object object3, String string4) throws ClassNotFoundException, java.sql.SQLException {
		super(string, string2);
		url.set(string3);
		uid.set(object == null ? null : object.toString());
		pswd.set(object2 == null ? null : object2.toString());
		setQualifiedNamePattern(object3);
		driver.set(string4);
		if (string4 != null && string4.length() > 0) {
			Class.forName(string4);
		}
	}

	/**
	 * A procedure of this connection named string, in its data source: procInfo's procedure with its parameters and
	 * its result columns (none when it gave no result set); a column whose name another resource has is named string,
	 * the join character and the column name.
	 */
	public JetUProcedure addProcedure(String string, ProcInfo procInfo) throws ParameterFormatInvalid {
		JetUProcedure proc = new JetUProcedure(string, procInfo.strRemarks, procInfo.getName());
		for (Object o : procInfo.getParameters()) {
			proc.add(new JetUProcParameter(((ProcParaInfo) o).getName(), null, (ProcParaInfo) o));
		}
		if (procInfo.getColumns() != null) {
			for (Object o : procInfo.getColumns()) {
				String col = ((ProcColumnInfo) o).strName;
				String mapping = getDatabase().IsMappingNameOK(col, new StringBuffer()) ? col : string + conChar + col;
				proc.add(new JetUProcField(mapping, null, (ProcColumnInfo) o));
			}
		}
		proc.connectionName.set(getResourceName());
		getDatabase().add(proc);
		proc.InitAfterCreate();
		return proc;
	}

	/** A table or view (by the type in tableInfo) named by the first argument, with one field per column of tableInfo. */
	public JetUTableView addTableView(Object object, TableInfo tableInfo, Character character) {
		JetUTableView tv = (tableInfo.getTableType() & JetUTableView.TYPE_VIEW) != 0 ? new JetUView() : new JetUTable();
		tv.name.set(object.toString());
		tv.setQualifier(tableInfo.getQualifierName());
		tv.setOwner(tableInfo.getOwnerName());
		tv.setTableName(tableInfo.getTableName());
		tv.table = tableInfo;
		add(tv);
		tv.InitAfterCreate(character);
		return tv;
	}

	/** Fills the support info from the database's metadata. */
	public void fetchSupportInfo() throws ClassNotFoundException, SQLException {
		Connection con = ConnectionToolkit.getConnection(this);
		try {
			((JetUJdbcSupportInfo) supportInfo).fetchJDBCSupportInfo(con);
		} finally {
			ConnectionToolkit.freeConnection(con);
		}
	}

	/** A new connection to the database, or null when it can't be had. */
	public Connection getConnection() {
		try {
			return ConnectionToolkit.getConnection(this);
		} catch (ClassNotFoundException | SQLException e) {
			return null;
		}
	}

	public int getExtraNamePattern() {
		return extraNamePattern.get();
	}

	public String getJdbcDriver() {
		return driver.get();
	}

	public String getOuterJoinMarker() {
		return outerJoinMarker.get();
	}

	public String getPSWD() {
		return pswd.get();
	}

	public int getQualifiedNamePattern() {
		return qualifiedNamePattern.get();
	}

	public int getReadOnly() {
		return readOnly.get();
	}

	public int getTransactionIsolation() {
		return transactionIsolation.get();
	}

	public String getUID() {
		return uid.get();
	}

	public String getURL() {
		return url.get();
	}

	public boolean isHive() {
		return false;
	}

	public boolean isUptoDateSupportInfo() {
		return false;
	}

	public void setDateFormat(Object object) {
		dateFormat.set(object);
	}

	public void setEncodingPattern(Object object) {
		encodingPattern.set(object);
	}

	public void setExtraNamePattern(int i) {
		extraNamePattern.set(i);
	}

	public void setOuterJoinMarker(Object object) {
		outerJoinMarker.set(object);
	}

	public void setQualifiedNamePattern(Object object) {
		qualifiedNamePattern.set(object);
	}

	public void setReadOnly(Object object) {
		readOnly.set(object);
	}

	public void setTimeFormat(Object object) {
		timeFormat.set(object);
	}

	public void setTimestampFormat(Object object) {
		timestampFormat.set(object);
	}

	public void setTransactionIsolation(Object object) {
		transactionIsolation.set(object);
	}

	public void setUptoDateSupportInfo(Object object) {
	}
}
