// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

/** A column of a result set, a procedure or a user data source, as its metadata describes it. */
public class ColumnInfo {

	public boolean bArray;

	public int iIndex;

	public int iLength;

	public int iNullable;

	public int iPrecision;

	public int iRadix;

	public int iSQLType;

	public int iScale;

	public String strName;

	public ColumnInfo() {
	}

	/** name, index, SQL type, type name, precision, length, scale, radix, nullable, remarks, array (type name and remarks are not read). */
	public ColumnInfo(String string, int i, int i2, String string2, int i3, int i4, int i5, int i6, int i7, String string3, boolean b) {
		strName = string;
		iIndex = i;
		iSQLType = i2;
		iPrecision = i3;
		iLength = i4;
		iScale = i5;
		iRadix = i6;
		iNullable = i7;
		bArray = b;
	}

	public String getName() {
		return strName;
	}
}
