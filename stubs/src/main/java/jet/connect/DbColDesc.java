// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

/**
 * A column's description: its name, SQL type (java.sql.Types), precision, scale and nullability.
 */
public class DbColDesc {

	public int precision;

	public int scale;

	public int sqlType;

	private String colName;

	private int nullable;

	public DbColDesc() {
	}

	public DbColDesc(String colName, int sqlType, int precision, int scale, int nullable) {
		this.colName = colName;
		this.sqlType = sqlType;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
	}

	public DbColDesc(String colName, int sqlType, int precision, int scale, int nullable, boolean b) {
		this(colName, sqlType, precision, scale, nullable);
	}

	/**
	 * clone gives null in this stub, where the engine's class returns a copy of the column
	 * description.
	 */
	public Object clone() {
		return null;
	}

	public String getColName() {
		return colName;
	}

	public int getFlag() {
		return 0;
	}

	public int getNullable() {
		return nullable;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public int getSqlType() {
		return sqlType;
	}

	public boolean isArray() {
		return false;
	}

	public Object isConstant() {
		return null;
	}

	public void setArray(boolean b) {
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public void setConstant(boolean b) {
	}

	public void setCurrency(boolean b) {
	}

	public void setEncode(boolean b) {
	}

	public void setFlag(int i) {
	}

	public void setIgnoreCase(boolean b) {
	}

	public void setNotAutoEncode(boolean b) {
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}
}
