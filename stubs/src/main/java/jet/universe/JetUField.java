// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;

/** A column of a table or view: its real name and SQL type as properties; the table is its parent. */
public class JetUField extends JetUResourceField implements JetUDBField, JetUQueriableField {

	public JetString colName = new JetString(this, "ColumnName");

	/** 1 primary key, 2 link, 0 attribute. */
	public JetNumber columnType = new JetNumber(this, "ColumnType");

	public JetNumber currency = new JetNumber(this, "Currency");

	public JetNumber sqlType = new JetNumber(this, "SqlType");

	public JetNumber precision = new JetNumber(this, "Precision");

	public JetNumber scale = new JetNumber(this, "Scale");

	public JetNumber nullable = new JetNumber(this, "Nullable");

	public JetUField() {
	}

	/** mapping name, description, the column. */
	public JetUField(String string, String string2, DbColDesc dbColDesc) {
		super(string, string2);
		colName.set(dbColDesc.getColName());
		sqlType.set(dbColDesc.getSqlType());
		precision.set(dbColDesc.getPrecision());
		scale.set(dbColDesc.getScale());
		nullable.set(dbColDesc.getNullable());
	}

	/** qualifier.owner.table.column, the parts the table has. */
	public String get3PartName() {
		JetUTableView t = getTable();
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { t.getQualifier(), t.getOwner(), t.getTableName() }) {
			if (part != null && part.length() > 0) {
				sb.append(part).append('.');
			}
		}
		return sb.append(getFldName()).toString();
	}

	public DbColDesc getColDesc() {
		return new DbColDesc(getFldName(), getSqlType(), precision.get(), scale.get(), nullable.get());
	}

	public JetUConnection getConnection() {
		return getTable().getConnection();
	}

	public String getFldName() {
		return colName.get();
	}

	public JetUQueriable getQueriable() {
		return null;
	}

	public String getQueriableName() {
		return getTable().getResourceName();
	}

	public int getSqlType() {
		return sqlType.get();
	}

	public JetUTableView getTable() {
		return (JetUTableView) getParent();
	}

	public String getTableName() {
		return getTable().getTableName();
	}

	public String getDefinition() {
		return getFldName();
	}

	public String toString() {
		return getResourceName();
	}
}
