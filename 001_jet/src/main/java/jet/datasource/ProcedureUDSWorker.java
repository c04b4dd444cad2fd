package jet.datasource;

import com.mirevo.common.api.JdbcDriversConfig;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Vector;

import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcParaInfo;

/**
 * Base worker for stored procedure data sources: holds the shared static and protected fields
 * and the common concrete methods, and leaves the driver specific parts to subclasses.
 */
public abstract class ProcedureUDSWorker {

	//////////////////////
	//static members
	/////////////////////

	//parameter separator
	public static char strParaSeparator = '&';

	//date format
	static public String dateFormat = "yyyy-MM-dd";
	/**
	 * Patterns used by prepareParameter to parse TIME and TIMESTAMP input values. A timestamp
	 * without the ".SSS" part fails with ParseException.
	 */
	static public String timeFormat = "HH:mm:ss";
	static public String timestampFormat = "yyyy-MM-dd HH:mm:ss.SSS";

	//parameter value separator
	public static String strParaValueSeparator = ",";
	/**
	 * This literal is backslash-comma. A comma inside a value is written this way and becomes a
	 * single backslash (next line) before values are split.
	 */
	public static String strParaValueTranferSymbol = "\\,";
	static public String strParaValueReplaceSymbol = "\\";

	//parameter type separator
	static public String strParaTypeSeparatorV9 = ";";

	/**
	 * Marks a type name with no entry in the name-to-type mapping. No java.sql.Types constant
	 * equals Integer.MIN_VALUE, so it cannot clash with a real type.
	 */
	final static public int UNKONWTYPE = Integer.MIN_VALUE;
	//convert strParaTypeSeparator
	public static String strParaValueTranferSymbolV9 = "\\;";
	public static String strParaValueReplaceSymbolV9 = "\\\\";

	////////////
	//fields
	////////////

    
	//jdbc driver config
	protected JdbcDriversConfig jdbcDriversConfig = null;
	
	//JDBC connection driver
	protected Connection con = null;

	//output rs
	protected ResultSet rs = null;

	//Callable statement
	protected CallableStatement callstmt = null;

	//properties
	protected Properties properties;

	//owner name
	protected String strOwnerName;

	//procedure name
	protected String strProcName;

	//callable statement string
	protected String strCallStatement;

	//Ref cursor index
	protected String strRefCursorIndex;

	//in parameters
	protected String strParams;

	//parameter string convert to jdbcParams(parameter type and value)
	protected Vector vecValues = new Vector();
	/**
	 * Holds ProcParaInfo entries in the order they are bound. Entries of any other class are
	 * skipped by prepareParameter.
	 */
	protected Vector vecParams = new Vector();

	//for outParams
	protected Vector outParamIndex = new Vector();

	//all out params
	protected String strOutParam = null;
	
	//true connection access by the initial jdbc driver
	//flag, which prevent this conection close when user closes the caller rs.
	protected Connection userConn = null;
	
	//optional, pass refcursor type index
	protected int REFCURSORParamIndex = 0;
	
	//constants
	protected final String postgreSQLDriver = "PostgreSQL Native Driver";
	
	////////////////////////
	//constructor
	////////////////////////
	public ProcedureUDSWorker(Connection con, Connection userCon, JdbcDriversConfig jdbcDriversConfig){
		// A non-null userCon means releaseResultSet leaves con open.
		this.con = con;
		this.userConn = userCon;
		this.jdbcDriversConfig = jdbcDriversConfig;
	}

	/**
	 * Tells whether the given class is one of the enterprisedb, oracle or postgresql
	 * stored procedure data sources.
	 */
	static public boolean isSeamlessUDS(String udsClassName) {
		// Full class names are compared exactly and case-sensitively. A null name throws
		// NullPointerException.
		if(!udsClassName.equals("jet.datasource.oracle.OracleProcedureUDS")
				&& !udsClassName.equals("jet.datasource.enterprisedb.EnterpriseDbProcedureUDS")
				&& !udsClassName.equals("jet.datasource.postgresql.PostgresqlProcedureUDS")) {
			return false;
		}
		return true;
	}

	//ifetchSize is zero means use default, if bigger than zero use the value.     
	public int getFetchSize(Connection conn, JdbcDriversConfig jdbcDriversConfig) throws SQLException {
		// With no driver config the fetch size is 0, which run treats as the driver default.
		if(jdbcDriversConfig == null)
			return 0;
		else
			return jdbcDriversConfig.getFetchSize(conn.getMetaData().getDriverName(),conn.getMetaData().getDriverVersion());
	}

	
	/**
	 * close this resultset.
	 * close caller resultset
	 */
	public void releaseResultSet() throws JRUserDataSourceException
	{
		// Closes in dependency order: result set, then statement, then connection. An SQLException
		// from any close skips the later ones, and only its message is passed on.
		try{
			if (rs != null){
				//release resultset
				rs.close();
				rs = null;
			}
			
			if (callstmt != null){
				//close caller statement
				callstmt.close();
				callstmt = null;
			}
			// The connection is closed only when no caller connection was given.
			if (con != null && userConn == null){
				con.close();
				con = null;
			}
		}catch(SQLException e) {
			throw new JRUserDataSourceException(e.getMessage());
		}
	}

	//sets the auto-commit mode of the connection before the call is prepared
	protected abstract void setAutoCommit(Connection con) throws SQLException;

	//get refcursor
	protected abstract ResultSet getResultSet(CallableStatement callstmt) throws SQLException;
	
	protected Clob getClob(String value){
		return new ReadOnlyClob(value);
	}
	
	/**
	 * This is the caller entry point. The CallableStatement overload only extracts the cursor
	 * after execution.
	 */
	public abstract ResultSet getResultSet(Properties props) throws JRUserDataSourceException;
	
	/**
	 * Tells whether the given SQL type is CLOB.
	 */
	protected boolean isClob(int type){
		return Types.CLOB == type;
	}
	
	/**
	 * Set parameter value
	 */
	protected void setClob(CallableStatement callstmt, String value, int index) throws SQLException,IOException{		
		Clob clob = getClob(value);	
		callstmt.setClob(index, clob);
	}
	
	//GetReturn cursor type
	protected abstract int getCursorType();

	//fill in the stored procedure parameter names and their values
	protected void prepareParameter() throws SQLException, ParameterFormatInvalid, NumberFormatException, IllegalArgumentException, ParseException, IOException{
		ProcParaInfo paraInfo = null;
		int iParameterCount = vecParams.size();
		// The cursor check runs first, so an entry whose kind equals the cursor type is always
		// registered as the cursor, even if it also matches an in or out constant.
		int cursorType = getCursorType();
		for(int iIndex = 0; iIndex < iParameterCount; iIndex ++){
			Object o = vecParams.get(iIndex);			
			if( !(o instanceof ProcParaInfo) ){
				continue;
			}
			//parameter type
			paraInfo = (ProcParaInfo) o;
			int paraType = paraInfo.getType();
			//parameter value
			String paraValue = paraInfo.getValue();
			//parameter index
			int paraIndex = paraInfo.getIndex();				
			//parameter type
			if(paraType == cursorType) {
				//pass refcursor type
				callstmt.registerOutParameter(paraIndex, cursorType);
			}else if (paraInfo.getType() == DatabaseMetaData.procedureColumnOut) {
				//output parameter
				callstmt.registerOutParameter(paraIndex, paraInfo.getSQLType());
			} else if (paraInfo.getType() == DatabaseMetaData.procedureColumnIn){
				//input parameter
				//CLOB datatype
				if(isClob(paraInfo.getSQLType())) {															
					setClob(callstmt,paraValue,paraIndex);
				}else{
					// Except for NUMERIC/DECIMAL, the character types and OTHER, a null value
					// fails below with NullPointerException or NumberFormatException.
					switch (paraInfo.getSQLType()) {
					case ProcedureUDSWorker.UNKONWTYPE:
						//unkonw types
						throw new JRUserDataSourceException(paraInfo.getSQLTypeName()+"unkonw data types");
					case Types.BIT:	/*BIT*/
					case Types.BOOLEAN:
						/* "1", "T" and "TRUE" (any case) give true, as ProcParaInfo.isValid reads them */
						String bit;
						bit = (paraValue.equals(ProcParaInfo.JDBC_TRUE) || paraValue.equalsIgnoreCase(ProcParaInfo.STRING_BOOLEAN_T) || paraValue.equalsIgnoreCase(ProcParaInfo.STRING_BOOLEAN_TRUE))?"1":"0";
						callstmt.setBoolean( paraIndex, bit.equals("1") );
						break;
					case Types.TINYINT: /*byte*/
						// Out-of-range text fails with NumberFormatException, e.g. "200" for a
						// byte (range -128..127).
						callstmt.setByte(paraIndex, Byte.parseByte(paraValue));
						break;							
					case Types.BIGINT: /*long*/
						callstmt.setLong(paraIndex, Long.parseLong(paraValue));
						break;
					case Types.INTEGER: /*int*/
						callstmt.setInt(paraIndex, Integer.parseInt(paraValue));
						break;
					case Types.SMALLINT: /*short*/
						callstmt.setShort(paraIndex, Short.parseShort(paraValue));
						break;
					case Types.FLOAT: //float
					// JDBC FLOAT is double precision, so it shares the double binding. Only REAL
					// uses float.
					case Types.DOUBLE:
						callstmt.setDouble(paraIndex, new Double(paraValue).doubleValue());
						break;
					case Types.REAL:/*float*/
						callstmt.setFloat(paraIndex, new Float(paraValue).floatValue());
						break;
					case Types.NUMERIC: // NUMERIC && DECIMAL types are aliases for the same type
					case Types.DECIMAL:
						// Only the exact uppercase text "NULL" binds SQL NULL. "null" reaches
						// BigDecimal and fails with NumberFormatException.
						if (paraValue == null || "NULL".equals(paraValue)){
							callstmt.setBigDecimal(paraIndex, null);
						} else{
							callstmt.setBigDecimal(paraIndex, new java.math.BigDecimal(paraValue));
						}
						break;
					case Types.CHAR: /*char*/
					case Types.LONGVARCHAR:							
					case Types.LONGNVARCHAR:
					case Types.VARCHAR:								
						callstmt.setString(paraIndex, paraValue);
						break;
					// The formatter is built per value from the static pattern, so pattern changes
					// apply on the next call. Parsing is lenient and uses the default time zone:
					// out-of-range fields roll over, and text after the pattern is ignored.
					case Types.DATE:
						//convert date string
						SimpleDateFormat dformat = new SimpleDateFormat(dateFormat);
						java.util.Date udate = dformat.parse(paraValue);
						callstmt.setDate(paraIndex, new java.sql.Date(udate.getTime()));
						break;
					case Types.TIME:
						//convert time string
						SimpleDateFormat tformat = new SimpleDateFormat(timeFormat);
						java.util.Date utime = tformat.parse(paraValue);
						callstmt.setTime(paraIndex, new java.sql.Time(utime.getTime()));
						break;
					case Types.TIMESTAMP:
						//convert timestamp string
						SimpleDateFormat tsformat = new SimpleDateFormat(timestampFormat);
						java.util.Date utimestamp = tsformat.parse(paraValue);
						callstmt.setTimestamp(paraIndex, new java.sql.Timestamp(utimestamp.getTime()));
						break;
					case Types.BINARY:								
					case Types.VARBINARY:							
					case Types.LONGVARBINARY://Long invar binary		
						// The bytes come from the platform default charset.
						callstmt.setBytes(paraIndex, paraValue.getBytes());
						break;
					case Types.NULL:
						callstmt.setNull(paraIndex, Types.NULL);
						break;
					default: // JAVA_OBJECT, DISTINCT, STRUCT, ARRAY, BLOB, REF, DATALINK
					case Types.OTHER: // OTHER type
						// This check is case-sensitive. Only "CLOB" takes the CLOB path; any other
						// value binds as a plain object.
						if(paraInfo.getSQLTypeName().equals("CLOB")) {															
							setClob(callstmt,paraValue,paraIndex);
						}else {
							callstmt.setObject( paraIndex, paraValue );
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Prepares and executes the call statement and keeps the returned ResultSet in rs.
	 * @see java.sql.ResultSet
	 */
	public void run()  throws SQLException, ParameterFormatInvalid, NumberFormatException, IllegalArgumentException, ParseException, IOException
	{
		// Auto-commit is set before the statement is prepared.
		setAutoCommit(con);
	    int fs = getFetchSize(con, jdbcDriversConfig);
	    if(fs == 0) {	        
    		//use default value
    		callstmt = con.prepareCall(strCallStatement);
	    }else {	       
    		// A non-zero fetch size prepares a forward-only, read-only call and then sets the
    		// size. A size of 0 keeps the driver defaults.
    		callstmt = con.prepareCall(strCallStatement,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
    		//set the fetch size from the driver config
    		callstmt.setFetchSize(fs);
    	}	
		// Binding needs the prepared statement, and the cursor is read only after execute.
		prepareParameter();
		callstmt.execute();
		rs = getResultSet(callstmt);
	}
	
	//replaces every occurrence of key in str with element
	protected String replaceAll( String str, String key, String element )
	{		
		// Matches are found left to right and never overlap: replaceAll("aaa", "aa", "b") gives
		// "ba". An empty str gives "".
		StringBuffer ret = new StringBuffer();
		int len  = str.length();
		int klen = key.length();
		int elen = element.length();
		int i, j = 0, k = 0;

		if(len >0){
			for( i=0; i < len - klen + 1; ++i )		
			{	
				if( str.substring(i, i+klen).compareTo(key) == 0 )	
				{
					j = i;				
					ret.append(str.substring( k, j )); ret.append (element);
					// This jumps past the match so its characters are not matched again.
					i += klen - 1;			
					k = i + 1;				
				}				
			}
			ret.append(str.substring( k, len));
		}
		return ret.toString();		
	}	
}
