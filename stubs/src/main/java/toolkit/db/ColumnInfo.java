// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class ColumnInfo {

	public Object bArray;

	public Object iIndex;

	public Object iLength;

	public Object iNullable;

	public Object iPrecision;

	public Object iRadix;

	public int iSQLType;

	public Object iScale;

	public Object strName;

	public ColumnInfo() {
	}

	public ColumnInfo(String string, int i, int i2, String string2, int i3, int i4, int i5, int i6, int i7, String string3, boolean b) {
	}

	public String getName() {
		return null;
	}
}
