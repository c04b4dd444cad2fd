package jet.datasource;

import com.mirevo.common.api.JdbcDriversConfig;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.datasource.oracle.MyStringTokenizer;

import toolkit.db.ProcParaInfo;

/**
 * Base worker for seamless stored procedure data sources, which read the call statement
 * and its parameters from the given properties.
 */
public abstract  class SeamlessProcedureUDSWorker extends ProcedureUDSWorker {

	
    /**
     * Keys are uppercase and names are upper-cased before lookup, so type names are
     * case-insensitive.
     */
    Hashtable<String, Integer> mapping = new Hashtable<String, Integer>();

    /**
     * init methods mapping.
     * @param con
     * @param userCon
     * @param jdbcDriversConfig
     */
    public SeamlessProcedureUDSWorker(Connection con, Connection userCon,JdbcDriversConfig jdbcDriversConfig ){
    	super(con,userCon,jdbcDriversConfig);
		  mapping.put("BIT", Types.BIT);
		  mapping.put("TINYINT", Types.TINYINT);
		  mapping.put("SMALLINT", Types.SMALLINT);
		  mapping.put("INTEGER", Types.INTEGER);
		  mapping.put("BIGINT", Types.BIGINT);
		  mapping.put("FLOAT", Types.FLOAT);
		  mapping.put("REAL", Types.REAL);
		  mapping.put("DOUBLE", Types.DOUBLE);
		  mapping.put("NUMERIC", Types.NUMERIC);
		  mapping.put("DECIMAL", Types.DECIMAL);
		  mapping.put("CHAR", Types.CHAR);
		  mapping.put("VARCHAR", Types.VARCHAR);
		  mapping.put("LONGVARCHAR", Types.LONGVARCHAR);
		  mapping.put("DATE", Types.DATE);
		  mapping.put("TIME", Types.TIME);
		  mapping.put("TIMESTAMP", Types.TIMESTAMP);
		  mapping.put("BINARY", Types.BINARY);
		  mapping.put("VARBINARY", Types.VARBINARY);
		  mapping.put("LONGVARBINARY", Types.LONGVARBINARY);
		  mapping.put("NULL", Types.NULL);
		  mapping.put("OTHER", Types.OTHER);
		  mapping.put("OBJECT", Types.JAVA_OBJECT);
		  mapping.put("DISTINCT", Types.DISTINCT);
		  mapping.put("STRUCT", Types.STRUCT);
		  mapping.put("ARRAY", Types.ARRAY);
		  mapping.put("BLOB", Types.BLOB);
		  mapping.put("CLOB", Types.CLOB);
		  mapping.put("REF", Types.REF);
		  mapping.put("DATALINK", Types.DATALINK);
		  mapping.put("BOOLEAN", Types.BOOLEAN);
    }
	

	
	/**
	 * parse parameters
	 */
	private void parseParameters(String par, int paraType){
		
        //parse the parameter string
		if( par  != null && par.trim().length() >= 0  ){
			
			//parameter value
			String value;
			//sql type name
			String sqltypeName;
			//sql type
			int sqltype;
			
				// Escaped semicolons become two backslashes so the type-separator split does not
				// cut a value. They are restored in each token after the split.
				if(par != null){
					//Convert v9 symbol to inter name
					par = replaceAll(par,strParaValueTranferSymbolV9, strParaValueReplaceSymbolV9);
					
					//Start to parse the arguments
					MyStringTokenizer tok = new MyStringTokenizer(par, strParaTypeSeparatorV9);
					
					while(tok.hasMoreTokens()){
						//Vector for each parameter
						Vector temp;
						// A token is "value,TYPE,index" for in parameters and "TYPE,index" for out
						// parameters. The "" placeholder lines both up: "VARCHAR,3" gives ["",
						// "VARCHAR", "3"] and "42,INTEGER,2" gives ["42", "INTEGER", "2"].
						if(paraType == DatabaseMetaData.procedureColumnOut || paraType == DatabaseMetaData.procedureColumnInOut) {
							//NO parameter value with out parameter type
							temp = new Vector();
							temp.add("");
						}else {
							temp = new Vector();
						}
					
						String str = tok.nextToken();
								
						str = replaceAll(str,strParaValueReplaceSymbolV9, strParaTypeSeparatorV9);
						
						//protect escaped value separators
						str = replaceAll(str,strParaValueTranferSymbol, strParaValueReplaceSymbol);
						
						// Escaped commas are now single backslashes, so this split sees only real
						// separators: "a\,b,VARCHAR,2" yields "a\b", "VARCHAR", "2".
						MyStringTokenizer t = new MyStringTokenizer(str, strParaValueSeparator);				
						
						while(t.hasMoreTokens()){
							//parameter value or else other parameter types
							str = t.nextToken();
						
							//IMPORTANCE: trim, else parameter value will contain the ' '
							// at begin or at end.
							if(str != null){
								str = str.trim();	
								// Held backslashes turn back into commas, so "a\b" becomes "a,b".
								// Any other backslash in a value also becomes a comma.
								str = replaceAll(str,strParaValueReplaceSymbol, strParaValueSeparator);
							}
						
							temp.add(str);
						}
						// Fewer than three fields throws ArrayIndexOutOfBoundsException. Fields
						// after the third are ignored.
						value = (String)temp.get(0);
						sqltypeName = (String)temp.get(1);
						// An unknown name keeps its text in sqltypeName and gets UNKONWTYPE, which
						// prepareParameter rejects for in parameters.
						Integer datatype=mapping.get(sqltypeName.toUpperCase());
						if(datatype==null){
							sqltype=ProcedureUDSWorker.UNKONWTYPE;
						}
						else{
							sqltype=datatype.intValue();
						}
						int index = Integer.parseInt((String)temp.get(2));

						// Duplicates are not checked, so a repeated index adds another entry and
						// binds that position again.
						vecParams.add( new ProcParaInfo(index,"",paraType,sqltype,sqltypeName,0,0,(short)0,(short)0,(short)0,false,value) );												

					}	
				}
			}				
	}


	/**
	 * Reads the call statement and its parameters from the properties, runs the call
	 * and returns the resulting ResultSet.
	 * @param properties a Properties object with the parameter information
	 * @return ResultSet - the returned ResultSet object
	 * @see java.util.Properties
	 * @see java.sql.ResultSet
	 */
	@Override
	public ResultSet getResultSet(Properties properties) throws JRUserDataSourceException {
		try {
			//		owner nanme of stored procedure
			strOwnerName = properties.getProperty("OWNER");
					
			//		stored procedure name
			strProcName = properties.getProperty("PROCNAME");
					
			//		call statement with strOwnerName.strProcName
			strCallStatement = properties.getProperty("SQL");
			
			/**
			 * add refcursor parameter type
			 */
			strRefCursorIndex = properties.getProperty("REFCURSORINDEX");
			
			// A missing or non-numeric REFCURSORINDEX fails here and is reported through the catch
			// below.
			REFCURSORParamIndex = Integer.parseInt(strRefCursorIndex);
			
			// Added first, so vecParams holds the cursor, then out parameters, then in parameters.
			// Its kind is getCursorType(), so prepareParameter registers it as the cursor output.
			vecParams.add( new ProcParaInfo(REFCURSORParamIndex,"", getCursorType(), 0, "Types.REF",0, 0, (short)0, (short)0, (short)0, false,""));
				
	
			strOutParam = properties.getProperty("OUTPARAM");
			
			if( strOutParam != null ){
				try {
					// The property chars are taken as ISO-8859-1 bytes and decoded as UTF-8, so
					// the two chars "Ã©" become "é". Chars outside ISO-8859-1 turn into '?' first.
					strOutParam = new String(strOutParam.getBytes("8859_1"),"UTF8");
				} catch (UnsupportedEncodingException e) {
					throw new JRUserDataSourceException(e.getMessage());
				}
			}
						
			//parse output parameters
			parseParameters(strOutParam, DatabaseMetaData.procedureColumnOut);
									
			//		in parameters, these are seperated by strParaTypeSeparatorV9 symbol
			strParams = properties.getProperty("INPARAMVALUE");
		
			if( strParams != null ){
				//re-decode the ISO-8859-1 bytes as UTF-8
				try {
					strParams = new String(strParams.getBytes("8859_1"),"UTF8");
				} catch (UnsupportedEncodingException e) {
					throw new JRUserDataSourceException(e.getMessage());
				}
			}
										
			//in parameters
			parseParameters(strParams, DatabaseMetaData.procedureColumnIn);
			
			run();

			
		} catch ( Exception e ){
			// Every failure, including parse errors, surfaces as JRUserDataSourceException
			// carrying only the message.
			throw new JRUserDataSourceException(e.getMessage());
		} 


		// This is the result set left in rs by run.
		return rs;
	}
}
