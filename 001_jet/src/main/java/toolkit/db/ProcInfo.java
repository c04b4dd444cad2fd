/*
 * Describes one stored procedure found through JDBC metadata and loads its parameters and result
 * columns. The static getProcedures overloads turn DatabaseMetaData.getProcedures rows into
 * ProcInfo objects. A caller then invokes fetchProcedureParams, which fills vecParams with
 * ProcParaInfo entries, and fetchProcColumns, which fills vecColumns with ProcColumnInfo entries
 * built from a result set's metadata. Until parameters are loaded, vecParams is null; the count
 * methods report that as -1 and hasBinaryParameter as false.
 */
package toolkit.db;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import jet.dataengine.util.DSLog;
import jet.log.JRLogger;
import jet.universe.JetUConnection;

import toolkit.db.gui.MappingSQLType;

public class ProcInfo extends DataSourceInfo
{
	/**
	 * 1-based column indexes into the DatabaseMetaData.getProcedures result set, read by both
	 * getProcedures overloads.
	 */
	public static final int PROCEDURE_CATALOG = 1;
	public static final int PROCEDURE_SCHEMA = 2;
	public static final int PROCEDURE_NAME = 3;
	public static final int REMARKS = 7;
	public static final int PROCEDURE_TYPE = 8;
	
	/**
	 * 1-based column indexes into the getProcedureColumns result set. TYPE_NAME shares the value
	 * 7 with REMARKS and PRECISION shares 8 with PROCEDURE_TYPE, so each group must be used only
	 * with its own result set.
	 */
	public static final int PARAM_NAME = 4;
	public static final int PARAM_TYPE = 5;
	public static final int DATA_TYPE = 6;
	public static final int TYPE_NAME = 7;
	public static final int PRECISION = 8;
	public static final int LENGTH = 9;
	public static final int SCALE = 10;
	public static final int RADIX = 11;
	public static final int NULLABLE = 12;

	/**
	 * Copies of the DatabaseMetaData procedure result kinds, the values iType holds when it is
	 * read from PROCEDURE_TYPE.
	 */
	public static final int procedureResultUnknown = DatabaseMetaData.procedureResultUnknown;
	public static final int procedureNoResult = DatabaseMetaData.procedureNoResult;
	public static final int procedureReturnsResult = DatabaseMetaData.procedureReturnsResult;

	public String strCatalog;
	public String strSchema;
	public String strName;
	public String strRemarks;
	public int iType;
	/**
	 * ProcParaInfo list filled by fetchProcedureParams or setParams; null means parameters were
	 * never loaded, which differs from an empty list.
	 */
	public Vector vecParams = null;

	private static JRLogger logger = JRLogger.getLogger( ProcInfo.class.getName() );

	public ProcInfo( String strCatalog, String strSchema, String strName, String strRemarks, int iType )
	{
		this.strCatalog = strCatalog;
		this.strSchema = strSchema;
		this.strName = strName;
		this.strRemarks = strRemarks;
		this.iType = iType;
	}

	public String getName()
	{
		return strName;
	}

	public void setName( String strName )
	{
		this.strName = strName;
	}

	public String getCatalog()
	{
		return strCatalog;
	}

	public String getSchema()
	{
		return strSchema;
	}

	public void setType( int iType )
	{
		this.iType = iType;
	}

	public int getType()
	{
		return iType;
	}

	public Vector getParameters()
	{
		return vecParams;
	}

	public void setParams( Vector vecParams )
	{
		this.vecParams = vecParams;
	}

	/**
	 * Returns -1 while vecParams is null, so callers can tell a procedure whose parameters are not
	 * loaded from one with no parameters (0).
	 */
	public int getParamsCount()
	{
		return vecParams == null ? -1 : vecParams.size();
	}

	/**
	 * Counts parameters that take input, INOUT ones included, and returns -1 when parameters are
	 * not loaded. Example: parameters IN, OUT, INOUT give 2.
	 */
	public int getINParamsCount()
	{
		if ( vecParams != null )
		{
			int iCount = 0;
			int iSize = vecParams.size();

			ProcParaInfo param = null;
			for ( int i = 0; i < iSize; i++ )
			{
				param = (ProcParaInfo) vecParams.elementAt( i );
				if ( param.isINParameter() )
				{
					iCount++;
				}
			}
			return iCount;
		}
		else
		{
			return -1;
		}
	}
	
	public Vector getColumns() {
		return vecColumns;
	}
	
	public void setColumns(Vector vecColumns){
		this.vecColumns = vecColumns;
	}
	
	/**
	 * Replaces vecParams with a fresh metadata read, so the connection must still be open and this
	 * procedure's catalog, schema and name must match what the driver reports.
	 */
	public void fetchProcedureParams( Connection con, DateTimeFormat dtFormat ) throws SQLException
	{
		vecParams = getProcedureParams( con, this, dtFormat );
	}
	
	/**
	 * Reads only the metadata of rs, not its rows, so the cursor position is left unchanged.
	 */
	public void fetchProcColumns( ResultSet rs ) throws SQLException{
		vecColumns = getProcColumns(rs);
	}
	
	public void fetchProcColumns( ResultSetMetaData rsmd ) throws SQLException{
		vecColumns = getProcColumns(rsmd);
	}

	/**
	 * Lists every procedure visible through the connection across all catalogs and schemas, since
	 * only the name pattern "%" is given. The driver match is checked once before the loop; if
	 * that check throws, names are kept as reported.
	 */
	public static Vector getProcedures( Connection con ) throws SQLException
	{
		Vector retVec = new Vector();
		DatabaseMetaData dbma = null;
		dbma = con.getMetaData();
		ResultSet rsProcedure = null;

		ProcInfo procedure = null;

		// Runs only when the connection's runtime class has exactly this name and the default
		// locale starts with zh. The setter is found by reflection, so no driver class is needed
		// at compile time, and any failure is only logged at debug level.
		if (con.getClass().getName().equals("oracle.jdbc.driver.OracleConnection")&&java.util.Locale.getDefault().toString().startsWith("zh")){
			//将 Oracle 连接的缺省预取行数设置为 300 行
			 Class oracleClass = con.getClass();
			 try{
			  Method oracleMethod = oracleClass.getDeclaredMethod("setDefaultRowPrefetch", new Class[ ] {int.class});
			  oracleMethod.invoke(con,new Object[ ] {new Integer(300)}) ;
			 }catch (Throwable t){
				  DSLog.getDSLog(JdbcScalarFunctions.class.getName()).debug(t.getMessage());
			 }
		}
		rsProcedure = dbma.getProcedures( null, null, "%" );
		String pname = null;
		String catalog = null;
		String schema = null;
		// With this SQL Server 2005 driver the part after the last ';' is cut from procedure names
		boolean needFixPName = false;
        try {
        	needFixPName = isSqlServer2005Driver(con);
		} catch (Exception e) {}
		while ( rsProcedure.next() )
		{
			catalog = rsProcedure.getString( PROCEDURE_CATALOG );
			schema = rsProcedure.getString( PROCEDURE_SCHEMA );
			pname = rsProcedure.getString( PROCEDURE_NAME );
			// Example: a reported name proc;1 becomes proc. A ';' at index 0 is left alone because
			// the test needs a position above 0.
			if (needFixPName && pname.lastIndexOf(';') > 0)
			{
				pname = pname.substring(0, pname.lastIndexOf(';'));
			}
			// PROCEDURE_TYPE is read as a short and widened to int for iType.
			procedure = new ProcInfo( catalog, schema, pname, rsProcedure.getString( REMARKS ), rsProcedure.getShort( PROCEDURE_TYPE ) );
			retVec.addElement( procedure );
		}

		rsProcedure.close();

		return retVec;
	}

	/**
	 * True only when the major version, minor version, driver name and full version string all
	 * match the literals; any other driver gives false.
	 */
	private static boolean isSqlServer2005Driver(Connection con) throws SQLException
	{
		DatabaseMetaData md = con.getMetaData();
		return "1".equals(String.valueOf(md.getDriverMajorVersion())) && 
			   "2".equals(String.valueOf(md.getDriverMinorVersion())) && 
			   "Microsoft SQL Server 2005 JDBC Driver".equals(md.getDriverName()) && 
			   "1.2.2828.100".equals(md.getDriverVersion());
	}
	
	/**
	 * Same listing restricted to one catalog; unlike the other overload, it does not trim names
	 * after ';' and skips the loop if the driver returns no result set.
	 */
	public static Vector getProcedures( Connection con, String catName ) throws SQLException
	{
		Vector retVec = new Vector();
		DatabaseMetaData dbma = null;
		dbma = con.getMetaData();
		ResultSet rsProcedure = null;

		ProcInfo procedure = null;
		if (con.getClass().getName().equals("oracle.jdbc.driver.OracleConnection")&&java.util.Locale.getDefault().toString().startsWith("zh")){
			//将 Oracle 连接的缺省预取行数设置为 300 行
			 Class oracleClass = con.getClass();
			 try{
			  Method oracleMethod = oracleClass.getDeclaredMethod("setDefaultRowPrefetch", new Class[ ] {int.class});
			  oracleMethod.invoke(con,new Object[ ] {new Integer(300)}) ;
			 }catch (Throwable t){
				  DSLog.getDSLog(JdbcScalarFunctions.class.getName()).debug(t.getMessage());
			 }
		}
		rsProcedure = dbma.getProcedures( catName, null, "%" );

		if ( rsProcedure != null )
		{
			while ( rsProcedure.next() )
			{
				procedure = new ProcInfo( rsProcedure.getString( PROCEDURE_CATALOG ), rsProcedure.getString( PROCEDURE_SCHEMA ), rsProcedure.getString( PROCEDURE_NAME ), rsProcedure.getString( REMARKS ), rsProcedure.getShort( PROCEDURE_TYPE ) );
				retVec.addElement( procedure );
			}
			rsProcedure.close();
		}

		return retVec;
	}

	/**
	 * Reads one row per procedure column from getProcedureColumns and keeps only IN, INOUT and OUT
	 * rows; return-value, result-column and unknown rows are skipped.
	 */
	public static Vector getProcedureParams( Connection con, ProcInfo procedure, DateTimeFormat dtFormat ) throws SQLException
	{
		Vector retVec = new Vector();
		DatabaseMetaData dbma = con.getMetaData();
		// The product name is upper-cased so that the SQL SERVER substring test ignores case.
		String productName = dbma.getDatabaseProductName().toUpperCase();
		boolean isSqlServer = productName.indexOf("SQL SERVER") != -1 ? true : false;
		ResultSet rsParams = dbma.getProcedureColumns( procedure.getCatalog(), procedure.getSchema(), procedure.getName(), "%" );

		// iIndex numbers kept parameters only, starting at 1. Example: rows RETURN, IN a, OUT b
		// give a index 1 and b index 2.
		int iIndex = 1;
		ProcParaInfo parameter = null;
		boolean bPromptNextTime = true;
		while ( rsParams.next() )
		{
			String strParaName = rsParams.getString( PARAM_NAME );
			int iParamType = rsParams.getInt( PARAM_TYPE );
			if ( logger.isDebugEnabled())
			{
				logger.debug( "All of the parameters of this stored procedure: \ntype =  " + iParamType + " name =" + strParaName );
			}

			if ( iParamType == DatabaseMetaData.procedureColumnIn || iParamType == DatabaseMetaData.procedureColumnInOut || iParamType == DatabaseMetaData.procedureColumnOut )
			{
				int sqlType = rsParams.getInt( DATA_TYPE );

				String SqlTypeName = rsParams.getString(TYPE_NAME);

				//SQL Server reports 'date' parameters as NVARCHAR, map them to Types.DATE
				if( isSqlServer && sqlType == Types.NVARCHAR && "date".equals(SqlTypeName) ) {
					sqlType = Types.DATE;
				}
				
				// Because this constructor receives dtFormat, IN and INOUT parameters start with a
				// type-based default value. Every parameter is created with bPromptNextTime true.
				parameter = new ProcParaInfo(
					iIndex, 
					strParaName, 
					iParamType,
					JetUConnection.mapColType( sqlType ),
					SqlTypeName,
					rsParams.getInt( PRECISION ),
					rsParams.getInt( LENGTH ),
					rsParams.getShort( SCALE ),
					rsParams.getShort( RADIX ),
					rsParams.getShort( NULLABLE ),
					bPromptNextTime,
					dtFormat );
				retVec.addElement( parameter );
				iIndex++;
			}
		}
		rsParams.close();
		
		return retVec;
	}
	
	/**
	 * 处理带返回集存储过程的返回列
	 */
	public static Vector getProcColumns( ResultSetMetaData rsma ) throws SQLException
	{
		// Builds one ProcColumnInfo per result column, numbered from 1 in column order.
		Vector vecColumn = new Vector();

		int columnNum = rsma.getColumnCount();

		for ( int i = 1; i <= columnNum; i++ )
		{
			int colLen = rsma.getPrecision( i );
			// When the driver reports a precision of 0 or less, the display size is used instead.
			// Example: precision 0 with display size 20 gives length 20.
			if ( colLen <= 0 )
			{
				colLen = rsma.getColumnDisplaySize( i );
			}
			// The last argument flags ARRAY columns.
			vecColumn.addElement( 
					new ProcColumnInfo( i, 
							rsma.getColumnLabel( i ), 
							MappingSQLType.mapColType( rsma.getColumnType( i ) ), 
							colLen, 
							0, 
							rsma.getScale( i ),
							0, 
							rsma.isNullable( i ), 
							rsma.getColumnType( i ) == Types.ARRAY ) );
		}

		return vecColumn;
	}
	
	/**
	 * 处理带返回集存储过程的返回列
	 */
	public static Vector getProcColumns( ResultSet rs ) throws SQLException
	{
		return getProcColumns( rs.getMetaData() );
	}
	
	public boolean hasBinaryParameter()
	{
		// Stops at the first BINARY, VARBINARY or LONGVARBINARY parameter; false when parameters
		// are not loaded.
		if ( vecParams == null )
		{
			return false;
		}
		
		ProcParaInfo param = null;
		int paramNum = vecParams.size();
		
		for ( int j = 0; j < paramNum; j++ )
		{
			param = (ProcParaInfo) vecParams.elementAt( j );
			if ( param.isBinaryParameter() )
			{
				return true;
			}
		}
		return false;
	}

	public String toString()
	{
		// Gives name|parameters|columns using Vector.toString; a list that was never loaded prints
		// as null.
		return getName() + "|" + getParameters() + "|" + getColumns();
	}

	
}
