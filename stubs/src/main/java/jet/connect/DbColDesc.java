// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbColDesc {

	public int precision;

	public int scale;

	public Object sqlType;

	public DbColDesc() {
	}

	public DbColDesc(String string, int i, int i2, int i3, int i4) {
	}

	public DbColDesc(String string, int i, int i2, int i3, int i4, boolean b) {
	}

	public Object clone() {
		return null;
	}

	public String getColName() {
		return null;
	}

	public int getFlag() {
		return 0;
	}

	public int getNullable() {
		return 0;
	}

	public int getPrecision() {
		return 0;
	}

	public int getScale() {
		return 0;
	}

	public int getSqlType() {
		return 0;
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
	}
}
