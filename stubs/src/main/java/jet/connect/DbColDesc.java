// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbColDesc {

	public int precision;

	public int scale;

	public int sqlType;

	private String colName;

	private int nullable;

	public DbColDesc() {
	}

	/** name, java.sql.Types code, precision, scale, nullable (as DatabaseMetaData gives it). */
	public DbColDesc(String string, int i, int i2, int i3, int i4) {
		colName = string;
		sqlType = i;
		precision = i2;
		scale = i3;
		nullable = i4;
	}

	public DbColDesc(String string, int i, int i2, int i3, int i4, boolean b) {
		this(string, i, i2, i3, i4);
	}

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

	public void setColName(String string) {
		colName = string;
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

	public void setSqlType(int i) {
		sqlType = i;
	}
}
