// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.connect.DbColDesc;

/** A table of a database (catalog, schema, name, TYPE_* of JetUTableView) and its columns as DbColDesc. */
public class TableInfo {

	private String qualifier;

	private String owner;

	private String table;

	private int type;

	private final Vector columns = new Vector();

	public TableInfo() {
	}

	public TableInfo(String string, String string2, String string3, int i) throws ClassNotFoundException, SQLException {
		qualifier = string;
		owner = string2;
		table = string3;
		type = i;
	}

	public Vector getColumns() {
		return columns;
	}

	/** Reads the columns from the database's metadata, in their order. */
	public void getColumns(Connection connection) throws SQLException {
		columns.clear();
		DatabaseMetaData md = connection.getMetaData();
		try (ResultSet rs = md.getColumns(qualifier, owner, table, null)) {
			while (rs.next()) {
				columns.add(new DbColDesc(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"),
						rs.getInt("DECIMAL_DIGITS"), rs.getInt("NULLABLE")));
			}
		}
	}

	public String getOwnerName() {
		return owner;
	}

	public String getQualifierName() {
		return qualifier;
	}

	public String getTableName() {
		return table;
	}

	public int getTableType() {
		return type;
	}
}
