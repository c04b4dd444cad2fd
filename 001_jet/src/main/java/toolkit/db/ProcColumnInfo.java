/*
 * Column metadata for a stored procedure result, passed on to ColumnInfo with the name placed
 * before the index and empty strings in the two text positions.
 */
package toolkit.db;

public class ProcColumnInfo extends ColumnInfo {
    /**
     * Constructor
     */
    public ProcColumnInfo(int iIndex, String strName, int iSQLType, int iPrecision, int iLength,
                          int iScale, int iRadix, int iNullable) {
        // Defaults the array flag to false.
        this(iIndex, strName, iSQLType, iPrecision, iLength, iScale, iRadix, iNullable, false);
    }

    public ProcColumnInfo(int iIndex, String strName, int iSQLType, int iPrecision, int iLength,
                          int iScale, int iRadix, int iNullable, boolean bArray) {
        super(strName, iIndex, iSQLType, "", iPrecision, iLength, iScale,
                iRadix, iNullable, "", bArray);
    }
}
