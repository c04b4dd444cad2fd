/*
 * Describes the eight columns of MissingContentRS to the report engine: names come from a 1-based
 * lookup into COLUMN_NAME, and every in-range column is reported as VARCHAR, matching the strings
 * getString returns.
 */
package com.ericsson.jreport.ds;

import com.ericsson.jreport.util.RSMDAdaptor;

import java.sql.SQLException;
import java.sql.Types;

public class MissingContentRSMD extends RSMDAdaptor {

  /**
   * Order must match COLUMNS in MissingContentRS without its leading placeholder, since the engine
   * reads column i here and then asks getString(i) there.
   */
  private static final String[] COLUMN_NAME = { 
	"title_id",
	"asset_name",
	"asset_id",
	"title_brief",
	"licensing_start_date",
	"licensing_end_date",
	"provider_id",
	"provider_name"
  };

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnCount()
   */
  @Override
  public int getColumnCount() throws SQLException {
    return COLUMN_NAME.length;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnName(int)
   */
  @Override
  public String getColumnName(int column) throws SQLException {
    // Column 1 maps to COLUMN_NAME[0]; 0, negatives and values above 8 throw.
    if (column > 0 && column <= getColumnCount()) { return COLUMN_NAME[column - 1]; }
    throw new SQLException("The index " + column + " is out of bound");
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnType(int)
   */
  @Override
  public int getColumnType(int column) throws SQLException {
    if (column > 0 && column <= getColumnCount()) { return Types.VARCHAR; }
    throw new SQLException("The index is out of bound");
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
   */
  @Override
  public String getColumnTypeName(int column) throws SQLException {
    // Unlike getColumnType, no bounds check is applied, so any index gets "String".
    return "String";
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isReadOnly(int)
   */
  @Override
  public boolean isReadOnly(int column) throws SQLException {
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isWritable(int)
   */
  @Override
  public boolean isWritable(int column) throws SQLException {
    return false;
  }

}
