/*
 * Builds the parameter list for a procedure call from the driver's metadata and the PARAMVALUE
 * string, then runs the call through the inherited run and returns the inherited rs. The cursor
 * entry goes in first, then one entry per listed IN or OUT column, or two entries for an INOUT
 * one.
 */
package jet.datasource;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import jet.datasource.oracle.MyStringTokenizer;

import toolkit.db.ProcInfo;
import toolkit.db.ProcParaInfo;

/**
 * Worker for a procedure called without INPARAMVALUE or OUTPARAM. The cursor is at
 * REFCURSORINDEX; the other parameters are the ones the driver lists for the procedure
 * (OWNER, PROCNAME), each at the index of its row, so that the return value comes first as
 * in "{? = call p(?)}". OUT parameters are registered with their reported type, and IN
 * parameters take the values of PARAMVALUE in order: "v1,v2,...", a comma in a value written
 * "\,".
 */
public abstract class NormalProcedureUDSWorker extends ProcedureUDSWorker {

	public NormalProcedureUDSWorker(Connection con, Connection userCon, JdbcDriversConfig jdbcDriversConfig) {
		super(con, userCon, jdbcDriversConfig);
	}

	//the procedure's columns, as DatabaseMetaData.getProcedureColumns lists them
	protected abstract ResultSet getProcedureColumns(DatabaseMetaData dbma) throws SQLException;

	public ResultSet getResultSet(Properties properties) throws JRUserDataSourceException {
		try {
			strOwnerName = properties.getProperty("OWNER", "");
			strProcName = properties.getProperty("PROCNAME", "");
			strCallStatement = properties.getProperty("SQL");
			strRefCursorIndex = properties.getProperty("REFCURSORINDEX");
			// A missing or non-numeric REFCURSORINDEX throws here and ends as a
			// JRUserDataSourceException.
			REFCURSORParamIndex = Integer.parseInt(strRefCursorIndex);
			vecParams.add(new ProcParaInfo(REFCURSORParamIndex, "", getCursorType(), 0, "Types.REF", 0, 0, (short)0, (short)0, (short)0, false, ""));

			//the IN values, escaped value separators protected while splitting
			strParams = properties.getProperty("PARAMVALUE", "");
			MyStringTokenizer values = new MyStringTokenizer(replaceAll(strParams, strParaValueTranferSymbol, strParaValueReplaceSymbol), strParaValueSeparator);

			//without PROCNAME the cursor is the only parameter
			ResultSet rsParams = strProcName.length() == 0 ? null : getProcedureColumns(con.getMetaData());
			// index counts every row, skipped ones too, so it stays the column's position in the
			// call. For uds_orders_from(?, ?) with REFCURSORINDEX=2, row 1 is INOUT and becomes an
			// IN taking "100" plus an OUT at 1. Row 2 is the cursor and is skipped.
			for (int index = 1; rsParams != null && rsParams.next(); index++) {
				int type = rsParams.getInt(ProcInfo.PARAM_TYPE);
				boolean inOut = type == DatabaseMetaData.procedureColumnInOut;
				if (type == DatabaseMetaData.procedureColumnReturn)
					type = DatabaseMetaData.procedureColumnOut;
				else if (inOut)
					type = DatabaseMetaData.procedureColumnIn;
				// Skips the cursor's own row and any column kind other than IN or OUT, such as
				// result columns.
				if (index == REFCURSORParamIndex || (type != DatabaseMetaData.procedureColumnIn && type != DatabaseMetaData.procedureColumnOut))
					continue;
				// Values go to IN columns in order. Once they run out an IN gets null, and values
				// left over are ignored.
				String value = type == DatabaseMetaData.procedureColumnIn && values.hasMoreTokens()
						? replaceAll(values.nextToken().trim(), strParaValueReplaceSymbol, strParaValueSeparator) : null;
				vecParams.add(new ProcParaInfo(index, rsParams.getString(ProcInfo.PARAM_NAME), type, rsParams.getInt(ProcInfo.DATA_TYPE),
						rsParams.getString(ProcInfo.TYPE_NAME), 0, 0, (short)0, (short)0, (short)0, false, value));
				if (inOut)
					vecParams.add(new ProcParaInfo(index, rsParams.getString(ProcInfo.PARAM_NAME), DatabaseMetaData.procedureColumnOut, rsParams.getInt(ProcInfo.DATA_TYPE),
							rsParams.getString(ProcInfo.TYPE_NAME), 0, 0, (short)0, (short)0, (short)0, false, (String) null));
			}
			if (rsParams != null)
				rsParams.close();

			run();
		} catch (Exception e) {
			// Every failure, SQL or parsing, leaves as a JRUserDataSourceException carrying only
			// the message, not the cause.
			throw new JRUserDataSourceException(e.getMessage());
		}
		return rs;
	}
}
