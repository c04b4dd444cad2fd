/*
 * Wraps a JDBC ResultSet and, when setResultSet is called, builds one ColumnInfo per column from
 * its metadata, reusing the metadata's column index. bOracleRS must be set before setResultSet for
 * Oracle NUMERIC columns to be remapped. Each call appends to vecColumns without clearing it.
 */
package toolkit.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import jet.datasource.LoadUserDataSourceException;

/**
 * Infos about a result set.
 * 
 */
public class ResultSetInfo {

	public ResultSet rs = null;
	public Vector<ColumnInfo> vecColumns = new Vector<ColumnInfo>(); // contains ColumnInfo
	public boolean bOracleRS = false;
	public boolean bEnterpriseDb = false;

	public void setResultSet(ResultSet rs) throws LoadUserDataSourceException {
		this.rs = rs;
		buildColumnInfos();
	}

	protected void buildColumnInfos() throws LoadUserDataSourceException {
		try {
			ResultSetMetaData rsma = rs.getMetaData();
			ColumnInfo ci;
			int columnNum = rsma.getColumnCount();
			int iPrecision, iCDS, iScale = 0, itype = 0;
			String typeName = null;
			for (int i = 1; i <= columnNum; i++) {
				iCDS = rsma.getColumnDisplaySize(i);
				try{
					iPrecision = rsma.getPrecision(i);
				}catch(NumberFormatException e){
					iPrecision =  iCDS;
				}
				iScale = rsma.getScale(i);
				itype = rsma.getColumnType(i);
				typeName = rsma.getColumnTypeName(i);
					
				// Oracle NUMERIC remapping: scale -127 becomes DOUBLE with scale 0; scale 0 with
				// precision 0 becomes DOUBLE with precision 126; scale 0 with nonzero precision,
				// and any other scale, becomes DECIMAL.
				if(bOracleRS && itype == Types.NUMERIC) {
					if(iScale == -127 ) {
						itype = Types.DOUBLE;
						typeName = "DOUBLE";
						iScale = 0;
					}else if(iScale == 0) {
						if(iPrecision == 0) {
							itype = Types.DOUBLE;
							typeName = "DOUBLE";
							iPrecision = 126;
						}else{
							itype = Types.DECIMAL;
							typeName = "DECIMAL";
						}
					}else {
						itype = Types.DECIMAL;
						typeName = "DECIMAL";
					}
				}
				
				// A precision of 0 or less falls back to the display size when that is positive
				// (precision 0, display 20 gives 20). A negative scale becomes 2 for NUMERIC and 0
				// otherwise, and the last argument flags ARRAY columns.
				ci = new ColumnInfo(rsma.getColumnName(i), i,
									itype,
									typeName,
									iPrecision > 0 ? iPrecision : (iCDS > 0 ? iCDS : iPrecision),
									0,
									(iScale < 0) ? (itype == Types.NUMERIC ? 2 : 0) : iScale,
									10,
									rsma.isNullable(i),
									"",
									itype == Types.ARRAY);
				vecColumns.addElement(ci);
			}
		} catch (SQLException e) {
			// Any metadata SQLException is rethrown as a LoadUserDataSourceException with code 0
			// and the same message.
			throw new LoadUserDataSourceException(0, e.getMessage());
		}
	}

	public ResultSet getResultSet() {
		return rs;
	}

	public Vector<ColumnInfo> getColumns() {
		return vecColumns;
	}
	
	public void setColumns(Vector<ColumnInfo> vecColumns) {
		this.vecColumns = vecColumns;
	}
}
