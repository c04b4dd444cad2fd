/*
 * Reads JDBC metadata through a caller-supplied Connection and caches it for later SQL building.
 * getSupportInfo fills feature flags and naming rules. When the owner and qualifier flags allow,
 * getOwners and getQualifiers collect schema and catalog names. getTables then lists tables for
 * each qualifier/owner combination into PsqlTable objects. Columns and primary/foreign keys are
 * loaded on request for vectors of tables, and key loading needs the columns loaded first. Most
 * failures are logged at debug level or dropped, so callers see empty vectors, null or default
 * flags. Some calls use setCatalog, which changes the shared connection's current catalog.
 */
package toolkit.db;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import jet.dataengine.api.datasource.xml.XmlTransformationService;
import jet.log.JRLogger;
import jet.universe.JetUJsonConnection;

/**
 * 使用jdbc和connection，提供些常用数据库表的getter方法!
 */

public class PsqlJdbcDSInfo implements SqlSupportInfo {
	// 传进来的连接
	public  Connection		dbcon				= null;

	String sFuncs;

	/**
	 * 当前的数据库结构信息，含qualifiers 和 owners信息
	 */
	public	Vector			vQualifiers			= new Vector();
	public	Vector			vOwners				= new Vector();
	/**
	 * Table cache filled by addTables(String,String), which skips entries already present by
	 * qualifier, owner and name; getPsqlTablesVector loads it only while it is empty.
	 */
	public	Vector			vPsqlTables			= new Vector();

	/**
	 * qualifiers ，owners 的临时容器
	 */
	public	Vector			vQlfs1				= new Vector();
	/**
	 * vQlfs1 and vOwners1 gather distinct qualifier and owner names seen in table rows during
	 * getTables. When non-empty they are assigned by reference to vQualifiers and vOwners.
	 */
	public	Vector			vOwners1			= new Vector();

	/**
	 * 当前数据库所支持的特性信息，通过以下的 get 方法来返回！
	 */
	public	boolean			bSuppOwner			= false;
	/**
	 * Qualifier support is set when the driver reports a non-empty catalog term or supports
	 * catalogs in data manipulation; bSuppQlfStart and bSuppQlfEnd are then exactly one true.
	 */
	public	boolean			bSuppQlf			= false;
	public	boolean			bSuppQlfStart		= false;
	public	boolean			bSuppQlfEnd			= false;
	public	boolean			bSuppPKey			= false;
	public	boolean			bSuppFKey			= false;
	public	boolean			bSuppAlias			= false;
	public	boolean			bSuppCorr			= false;
	public	boolean			bSuppOuterJoin		= false;
	public	boolean			bSuppCatInProc		= false;
	public	boolean			bSuppSchInProc		= false;	
	/**
	 * Default used until getSupportInfo stores the driver's catalog separator; only an exception
	 * keeps the "." fallback.
	 */
	public	String			sQlfSep				= ".";
	public	String			sQuoteChar			= "\"";
	public	String			sExtraNameChar		= "";
	public	String			sStringFuncs		= null;
	public	String			sNumericFuncs		= null;
	public	String			sTimeDateFuncs		= null;
	public	String			sDatabaseName		= null;	
	/**
	 * Also handed to SQLKeywords.setDBMSExtraKeywords by getSupportInfo.
	 */
	public	String			strExtraKeywords	= "";
	
	private static JRLogger logger = JRLogger.getLogger(PsqlJdbcDSInfo.class.getName());	

	/**
	 * Trivial constructor !
	 */
	public PsqlJdbcDSInfo() {
	}
/**
 * Runs init at once, so this constructor already issues metadata queries on the connection.
 */
public PsqlJdbcDSInfo(Connection dbcon) {
	this(dbcon, true);
}
/**
 * doInit 为 false 时，不读取数据库的支持信息和 qualifiers, owners ！
 */
public PsqlJdbcDSInfo(Connection dbcon, boolean doInit) {
	this.dbcon = dbcon;
	if(doInit) init();
}
/**
 * 初始化！
 */
public void init() {
	// The order matters: the owner and qualifier flags must be set by getSupportInfo before names
	// are read, otherwise both lists stay empty.
	getSupportInfo();
	if(bSuppOwner) getOwners();
	if(bSuppQlf) getQualifiers(); 
}
/**
 * Set connection to database.
 */
public  void setConnection(Connection dbcon) {
	// Replaces only the connection; flags and cached vectors from the previous connection stay as
	// they are.
	this.dbcon = dbcon;
}
/**
 * 如果表信息为空， 则读取之！
 */
public Vector getPsqlTablesVector() {
	// An empty cache is the only trigger, so a database with no visible tables queries again on
	// every call.
	if(vPsqlTables.size() < 1) {
		getTables();
	}
	return vPsqlTables;
}

/**
 * 得到当前已经读取出来的 owners
 */
public Vector getOwnersVector() {
	return vOwners;
}
/**
 * 得到当前已经读取出来的 qualifiers
 */
public Vector getQualifiersVector() {
	return vQualifiers;
}
/**
 * 读取一个 表的信息
 */
public PsqlTable getOnePsqlTable(String sQlf, String sOwner, String sTable) {
	// Returns the first row matching the JDBC getTables patterns, or null when there is no
	// connection, no match or an error.
	if(dbcon == null) return null;
	PsqlTable		tbl = null;
	try {
/**
 * 如果 sQlf != null, 则先切换到该 qualifier 的 catalog 上面来，再 getTables() !
 */
		try {
			// Catalog switching is attempted only for drivers accepted by canSetCatalog, and any
			// failure here is ignored.
			if( (sQlf != null)&&(sQlf.trim().length() > 0) ) {
				if(canSetCatalog(dbcon)) {
					dbcon.setCatalog(sQlf);
				}
			}
		}catch(Exception e) {}

		DatabaseMetaData	dma = dbcon.getMetaData();
		ResultSet			rs = dma.getTables(sQlf, sOwner, sTable, null);
		boolean			bHasMoreTable = rs.next();
		if(bHasMoreTable) {
			String		qlf = rs.getString(1); // qualifier
			String		owner = rs.getString(2); // owner
			// JDBC getTables columns 1 to 4 are catalog, schema, table name and table type; unlike
			// addTables the name is not trimmed.
			tbl = new PsqlTable(qlf, owner, rs.getString(3), rs.getString(4));
		}
		rs.close();
	}
	catch(SQLException e) {
		logger.debug(e.getMessage());
	}
	catch(Exception e) {
		logger.debug(e.getMessage());
	}
	return tbl;
}
/**
 * 读取一个 qualifier - owner 下面的所有的表信息
 */
public void addTables(String sQlf, String sOwner) {
	// A null table pattern lists all tables; the merge below keeps vPsqlTables free of repeats
	// across qualifier/owner calls.
	Vector tempTable = addTables(sQlf, sOwner, (String)null);
	for(int i=0; i<tempTable.size(); i++) {
		 PsqlTable tbl = (PsqlTable)tempTable.elementAt(i);
		 if(PsqlTable.getTableByName(vPsqlTables,
		       tbl.getQualifier(), tbl.getOwner(),
		       tbl.getName(), false) == null) {
		    vPsqlTables.addElement(tbl);
		 }
	}
}
/**
 * Returns a new vector of matching tables, empty when there is no connection. When either argument
 * is null it also records the qualifier and owner names it sees into the temporary vectors.
 */
public Vector addTables(String sQlf, String sOwner, String tableFt){
	Vector tableVec = new Vector();
	if(dbcon == null) return tableVec;
	/**
	 * 如果 sQlf != null, 则先切换到该 qualifier 的 catalog 上面来，再 getTables() !
	 */
	try {
		if( (sQlf != null)&&(sQlf.trim().length() > 0) ) {
			if(canSetCatalog(dbcon)) {
				dbcon.setCatalog(sQlf);
			}
		}
	}catch(Exception sqle) {
		logger.debug(sqle.getMessage());
	}
	try {
		// InterClient driver: use "%" as the table pattern.
		DatabaseMetaData	dma = dbcon.getMetaData();
		String strTablePattern = tableFt;
		String strDriverName = dma.getDriverName();
		// InterClient is given "%" instead of a null pattern; an explicit tableFt is kept.
		if(strDriverName.equals("InterClient")) {
			if (logger.isDebugEnabled())
				logger.debug("JDBC Connection\nThe current JDBC driver is InterClient.  Use \"%\" to get information.");
			if(strTablePattern == null)
				strTablePattern = "%";
		}
		// Oracle connection in a Chinese locale: raise the default row prefetch.
		else if (dbcon.getClass().getName().equals("oracle.jdbc.driver.OracleConnection") &&
				 Locale.getDefault().toString().startsWith("zh"))
		{
			Class oracleClass = dbcon.getClass();
			try {
				Method oracleMethod = oracleClass.getDeclaredMethod("setDefaultRowPrefetch", new Class[]{int.class});
				oracleMethod.invoke(dbcon, new Object[]{new Integer(300)});
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
			
		}
		ResultSet			rs = dma.getTables(sQlf, sOwner, strTablePattern, null);
		boolean bHasMoreTable = rs.next();

		// The retry happens only when the caller passed no pattern, so an explicit pattern that
		// matches nothing yields an empty result.
		if( !bHasMoreTable && strTablePattern == null ) 
		{
			// Nothing found with a null pattern: retry with "%".
			rs.close();
			strTablePattern = "%";
			rs = dma.getTables(sQlf, sOwner, strTablePattern, null);
			bHasMoreTable = rs.next();
		}

		while(bHasMoreTable) {
			String		qlf = rs.getString(1);
			String		owner = rs.getString(2);			
			PsqlTable tbl = new PsqlTable(qlf, owner, 
						   rs.getString(3).trim(), rs.getString(4));
			
			// Both branches add the table; only the second also records names for getTables to
			// use.
			if((sQlf != null)&&(sOwner != null)) {
				tableVec.addElement(tbl);
			}else {
				tableVec.addElement(tbl);
				// Only the argument that was null adds names, e.g. addTables(null, "x") records
				// catalogs but no owners.
				if( (sQlf == null)&&(qlf != null)
					&&(!DbTools.hasTheStringInVector(qlf, vQlfs1)) ){
					vQlfs1.addElement(qlf);
				}
				if( (sOwner == null)&&(owner != null)
					&&(!DbTools.hasTheStringInVector(owner, vOwners1)) ) {
					vOwners1.addElement(owner);
				}
			}
			bHasMoreTable = rs.next();
		}
		// Rows read before an exception remain in tableVec, so a failure part way returns a
		// partial list.
		rs.close();
	}
	// 即使出现某些错误也要继续！
	catch(SQLException e) {
	}
	catch(Exception e) {}
	
	return tableVec;
  }
/**
 * 读取当前所有的表信息
 */
public  void getTables() {
	// Reset so the names gathered reflect only this listing pass.
	vQlfs1.removeAllElements();
	vOwners1.removeAllElements();	
	try {
		int i = 0;
		int j = 0;
		String	sQlf = null;
		String	sOwner = null;
		// Example: qualifiers {A,B} and owners {x} take the last branch and call addTables(A,x)
		// then addTables(B,x). Since both arguments are non-null there, no names are gathered and
		// vQualifiers and vOwners keep their contents.
		if( (vQualifiers.size() == 0)&&(vOwners.size() == 0) ) {
			addTables((String)null, (String)null); 
		}else if(vQualifiers.size() == 0) {
			for (j = 0; j < vOwners.size(); j++) {
				addTables((String) null, (String) vOwners.elementAt(j));
			}
		}else if(vOwners.size() == 0) {
			for (i = 0; i < vQualifiers.size(); i++) {
				addTables((String) vQualifiers.elementAt(i), (String) null);
			}
		}else {
			for (i = 0; i < vQualifiers.size(); i++) {
				for (j = 0; j < vOwners.size(); j++) {
					addTables((String) vQualifiers.elementAt(i),
						(String) vOwners.elementAt(j));
				}
			}
		}
	}
	catch(Exception e){
		logger.debug(e.getMessage());
	}

	// Gathered names replace the lists only when some were found, so an empty pass keeps the
	// earlier names.
	if(vQlfs1.size() > 0) {
		vQualifiers = vQlfs1;
	}
	if(vOwners1.size() > 0) {
		vOwners = vOwners1;
	}
}
/**
 * 得到当前数据库所含有的 schema 信息（如 用户）, 含“系统保留的 schema“！
 */
public void getOwners() {
	// Appends to vOwners without clearing it; names already present are skipped, so repeated calls
	// do not duplicate entries.
	if(dbcon == null) return;
	
	try {
		// Trim owner names for ca.edbc.jdbc.EdbcDriver and informix.
		DatabaseMetaData	dma = dbcon.getMetaData();
		boolean				needTrim = false;
		// Trimming is chosen by driver name: an exact match for the EDBC driver, or any driver
		// name containing "informix" in any case.
		if( dma.getDriverName().equals("ca.edbc.jdbc.EdbcDriver") ) {
			if (logger.isDebugEnabled()) {
				logger.debug("Get Owners\nThe current JDBC driver is ca.edbc.jdbc.EdbcDriver, trim owner names!");
			}
			needTrim = true;
		}else if( dma.getDriverName().toLowerCase().indexOf("informix") != -1 )
		{
			if (logger.isDebugEnabled()) {         		
				logger.debug("Get Owners\nThe current JDBC driver is informix, trim owner names!");
			}
			needTrim = true;
		}

		ResultSet rs = dma.getSchemas();
		boolean bHasMoreTable = rs.next();
		while(bHasMoreTable) {
			String sOwner = needTrim ? rs.getString(1).trim() : rs.getString(1); // when needTrim == true, trim owner names
	    	// Skip owners with empty names
	    	if(sOwner.trim().length() != 0 &&
	    	   !DbTools.hasTheStringInVector(sOwner,vOwners) ) {
	    	    vOwners.addElement(sOwner);
	    	}
			bHasMoreTable = rs.next();
		}
		rs.close();
		/**
		 * 如果当前是一个ORACLE数据库，那么加入一个特殊的
		 * 系统owner，”PUBLIC“ ！
		 */
		String productName = dma.getDatabaseProductName().toUpperCase();
		// The match is case-insensitive on the product name, and PUBLIC is added only if missing.
		boolean isOracle = (productName.indexOf("ORACLE") != -1);
		if(isOracle) {
			if(!vOwners.contains("PUBLIC"))
				vOwners.addElement("PUBLIC");
		}
	}
	// 即使出现某些错误也要继续！
	catch(SQLException e) {
		  logger.debug(e.getMessage());
	}
	catch(Exception e) {
		  logger.debug(e.getMessage());
	}
}

/**
 * Appends distinct, non-blank catalog names to vQualifiers. With a null dbcon the exception is
 * caught by the generic handler and the vector is unchanged.
 */
public void getQualifiers() {
	try {
		// Trim qualifier names when driver == informix
		DatabaseMetaData	dma = dbcon.getMetaData();
		boolean needTrim = false;
		if( dma.getDriverName().toLowerCase().indexOf("informix") != -1 )
		{
			if (logger.isDebugEnabled()) {         		
				logger.debug("Get getQualifiers\nThe current JDBC driver is informix, trim qualifier names!");
			}
			needTrim = true;
		}
        ResultSet rs = dma.getCatalogs();
        boolean bHasMoreTable = rs.next();
        while(bHasMoreTable) {
          	String sQlf = needTrim ? rs.getString(1).trim() : rs.getString(1); // when needTrim == true, trim qualifier names
	      	// The blank check trims even when needTrim is false, but the stored name keeps any
	      	// spaces in that case.
	      	if(sQlf.trim().length() != 0 &&
	      	   !DbTools.hasTheStringInVector(sQlf,vQualifiers) ) {
	      	    vQualifiers.addElement(sQlf);
	      	}
	      	bHasMoreTable = rs.next();
	    }
	    rs.close();
	}
    // 即使出现某些错误也要继续！
	catch(SQLException e) {
	    logger.debug(e.getMessage());
	}
	catch(Exception e) {
	    logger.debug(e.getMessage());
	}
}

/**
 * Exact, case-sensitive match on the cached owners; returns null when absent, without querying the
 * database.
 */
public String getOwnerByName(String sName) {
	int sz = vOwners.size();
	for(int i=0; i<sz; i++) {
		String str = (String) vOwners.elementAt(i);
		if(str.equals(sName)) return str;
	}
	return null;
}

/**
 * Same lookup as getOwnerByName, over the cached qualifiers.
 */
public String getQualifierByName(String sName) {
	int sz = vQualifiers.size();
	for(int i=0; i<sz; i++) {
		String str = (String) vQualifiers.elementAt(i);
		if(str.equals(sName)) return str;
	}
	return null;
}

/**
 * addColumnsOfTable skips tables that already have columns, so calling this again adds no
 * duplicates.
 */
public void addColumnsToPsqlTablesVector(Vector vctPsqlTables) {
	if(vctPsqlTables == null) return;
	int sz = vctPsqlTables.size();
	for(int i=0; i<sz; i++) {
		addColumnsOfTable( (PsqlTable) vctPsqlTables.elementAt(i) );
	}

}

public void updatePFKeysToPsqlTablesVector(Vector vctPsqlTables) {
	updatePFKeysToPsqlTablesVector(vctPsqlTables, false);
}

/**
 * With noCheck true the bSuppPKey/bSuppFKey flags and the JSON column-name path are bypassed.
 * gotPFK is set even when the key queries failed or returned nothing.
 */
public void updatePFKeysToPsqlTablesVector(Vector vctPsqlTables, boolean noCheck) {
	if(vctPsqlTables == null) return;
	int sz = vctPsqlTables.size();
	
	for(int i=0; i<sz; i++) {
		PsqlTable tbl = (PsqlTable) vctPsqlTables.elementAt(i);
		if(tbl != null) {
		    if(noCheck) {
	   			updatePKeyNoCheck(tbl);
	   			updateFKeysNoCheck(tbl);
		    }else {
		   		updatePKey(tbl);
		   		updateFKeys(tbl);
		    }
			tbl.gotPFK = true;
	    }
	}
}

/**
 * Tables that already hold columns are left alone; this guard is what makes repeated calls
 * idempotent.
 */
public void addColumnsOfTable(PsqlTable tbl) {
	if(tbl == null) return;
	if(tbl.getColumns().size() != 0) return;

	try {
		String qlf = tbl.getQualifier();
		String owner = tbl.getOwner();
		// Pass empty qualifier/owner as null.
		if (qlf != null && qlf.length() == 0)
			qlf = null;
		if (owner != null && owner.length() == 0)
			owner = null;
		
		/**
		 * 如果 qlf != null, 则先切换到该 qualifier 的 catalog 上面来，再 getColumns() !
		 */
		try {
			if( (qlf != null)&&(qlf.trim().length() > 0) ) {
				if(canSetCatalog(dbcon)) {
					dbcon.setCatalog(qlf);
				}
			}
		}catch(Exception e) {}	
	
		// InterClient driver: use "%" as the column pattern.
		DatabaseMetaData dma = dbcon.getMetaData();
		// A null column pattern is sent first; InterClient is given "%" from the start.
		String strColumnPattern = null;
        String strDriverName = dma.getDriverName();
        if(strDriverName.equals("InterClient")) {
        	if (logger.isDebugEnabled()) {
	        	logger.debug("JDBC Connection\nThe current JDBC driver is InterClient.  Use \"%\" to get information.");
        	}
        	strColumnPattern = "%";
        }
		ResultSet rs = dma.getColumns(qlf, owner, tbl.getName(), strColumnPattern);
		boolean bHasMoreCol = rs.next();
		// Nothing found: retry with % in columnPattern
		if( !bHasMoreCol )
		{
			strColumnPattern = "%";
			rs.close();
			rs = dma.getColumns(qlf, owner, tbl.getName(), strColumnPattern);
			bHasMoreCol = rs.next();
		}
		while(bHasMoreCol) {
			// JDBC getColumns fields from 4 are column name, data type, type name, column size,
			// buffer length (skipped by the bare j++), decimal digits, radix, nullable and
			// remarks.
			int j = 4; // begin from 4
			String nm = rs.getString(j++).trim();
			int tp = rs.getInt(j++);
			String tpn = rs.getString(j++);
			int len = rs.getInt(j++);
			j++;
			int scl = rs.getInt(j++);
			int rdx = rs.getInt(j++);
			int nb   = rs.getInt(j++);
			String rmk = rs.getString(j++);
			// The column size is passed for both length arguments.
			PsqlColumn colu = new PsqlColumn(nm, tp, tpn, len, len, scl, rdx, nb, rmk);
			tbl.addPsqlColumn(colu);
			bHasMoreCol = rs.next();
		}
        rs.close();
    }
    // 即使出现某些错误也要继续！
	catch(SQLException e) {
    	logger.debug(e.getMessage());
	}
	catch(Exception e) {
    	logger.debug(e.getMessage());
	}
}
/**
 * 取得当前数据库所支持的功能！
 * 如果有问题比如数据库关闭掉了，则直接跳出！
 */
public void getSupportInfo() {
    // Without a connection, or when metadata cannot be obtained, every flag keeps its field
    // default.
    if(dbcon == null) return;
    
    String info; // temp string for info
    boolean supp = false; // True: support, false, not support

    DatabaseMetaData dma;
    try {
    	dma = dbcon.getMetaData();
    }
    catch (SQLException ex) {
    	return;
    }
	
    /**
     * 1. Owner 特征!
     */
	// Pervasive 驱动不支持 owner ！
	try {
  	// Pervasive drivers are treated as having no owners whatever the metadata reports.
  	String driverName = dbcon.getMetaData().getDriverName();
	  if(!driverName.startsWith("Pervasive")) {
		
   		try {
	    	info = dma.getSchemaTerm();
	    }
	    catch (Exception ex) {
	    	info = "";
	    }
	    // Owner support follows either signal: a non-empty schema term, or schemas allowed in data
	    // manipulation.
	    if (info != null && info.trim().length() != 0) {
	    	bSuppOwner = true;
	    }
	    
		try {
	    	supp = dma.supportsSchemasInDataManipulation();
	    }
	    catch (Exception ex) {
	    	logger.debug(ex.getMessage());
	    }
	    if( (!bSuppOwner) && supp)
	    {
	    	bSuppOwner = true;
	    }
    }
    else
    {
    	bSuppOwner = false;
    }
	}
    catch(SQLException e) {
  		logger.debug(e.getMessage());
    }
	
    /**
     * 2. qualifier 特征 catalog!
     */
	try {
    	info = dma.getCatalogTerm();
	}
    catch (Exception ex) {
    	info = "";
    }
	if (info != null && info.trim().length() != 0) {
		bSuppQlf = true;
	}
	
	// Get the data
	supp = false;
	try {
    	supp = dma.supportsCatalogsInDataManipulation();
	}
	catch (Exception ex) {
		logger.debug(ex.getMessage());
	}
	if( (!bSuppQlf) && supp) {
		bSuppQlf = true;
	}
	
	// Get the data
	supp = false;
	try {
    	supp = dma.isCatalogAtStart();
	}
	catch (Exception ex) {
		logger.debug(ex.getMessage());
	}
	// Position is decided only when qualifiers are supported; otherwise both start and end flags
	// stay false.
	if( bSuppQlf ) {
    	if( supp ) {
			bSuppQlfStart = true;
			bSuppQlfEnd = false;
		}
		else {
			bSuppQlfEnd = true;
			bSuppQlfStart = false;
		}
	}
	
    try {
    	info = dma.getCatalogSeparator();
    }
    catch (Exception ex) {
    	info = ".";
    }
	// A null separator from the driver is stored as null, since only an exception falls back to
	// ".".
	sQlfSep = info;
	
	// 关联名和外连接！
	try {
    	supp = dma.supportsTableCorrelationNames();
    }
    catch (Exception ex) {
    	supp = false;
    }
    bSuppCorr = supp;
	
	try {
    	supp = dma.supportsColumnAliasing();
    }
    catch (Exception ex) {
    	supp = false;
    }
    bSuppAlias = supp;
	
    // whether the jdbc driver supports outer join
    try {
    	// On an exception the flag keeps its previous value, false on first use.
    	bSuppOuterJoin = dma.supportsOuterJoins();
    }
    catch (Exception ex) {
    	logger.debug(ex.getMessage());
    }
    
    try {
        sDatabaseName = dma.getDatabaseProductName();
    }
    catch (Exception ex) {
		logger.debug(ex.getMessage());
    }
    
    try {
    	info = dma.getIdentifierQuoteString();
    }
    catch (Exception ex) {
    	info = "\"";
    }
    // JDBC drivers return a single space when identifier quoting is not supported, and that space
    // is stored here as is.
    sQuoteChar = info;
    
	// primary and foreign keys are assumed to be supported
	bSuppPKey = true;
	bSuppFKey = true;
	
	// Get the string, numeric, and date time functions supported by JDBC drivers
	try
	{
    	// All three share one try, so if the string call throws, numeric and date functions are
    	// not read either.
    	sStringFuncs = dma.getStringFunctions();
		sNumericFuncs = dma.getNumericFunctions();
		sTimeDateFuncs = dma.getTimeDateFunctions();
	}
	catch(Exception ex)
	{
		logger.debug(ex.getMessage());
	}	
	
	try {
		sExtraNameChar = dma.getExtraNameCharacters();
    }
    catch (Exception ex) {
    	sExtraNameChar = "";
    }

	try{
		bSuppCatInProc = dma.supportsCatalogsInProcedureCalls();
	}catch(Exception ex){
		logger.debug(ex.getMessage());
	}
	try{
	    bSuppSchInProc = dma.supportsSchemasInProcedureCalls();
	}catch(Exception ex){
		logger.debug(ex.getMessage());
	}	
	
	// get keywords from jdbc driver
	try{
		strExtraKeywords = dma.getSQLKeywords();
		SQLKeywords.setDBMSExtraKeywords(strExtraKeywords);
	}catch(Exception ex){
		logger.debug(ex.getMessage());
	}	
	
}
/**
 * 如果支持主键，则读取之！
 */
public void updatePKey(PsqlTable tbl) {
	// Once bSuppPKey is false, after an earlier getPrimaryKeys failure, no further key queries are
	// made through this method.
	if(!bSuppPKey) return;
	updatePKeyNoCheck(tbl);	
}
public void updatePKeyNoCheck(PsqlTable tbl) {
	if(tbl == null) return;
	// Tables without loaded columns are skipped, so addColumnsOfTable must run first.
	if(tbl.getColumns().size() == 0) return;
	try {
		DatabaseMetaData 	dma = dbcon.getMetaData();
		String 				theQlf = tbl.getQualifier();
		String 				theOwner = tbl.getOwner();
		String 				theName = tbl.getName();
		// Null qualifier and owner become "", which serves both as the JDBC argument and as the
		// value compared with each row below.
		if(theQlf == null) theQlf = "";
		if(theOwner == null) theOwner = "";
		
		ResultSet rs;
		try {
   			rs = dma.getPrimaryKeys(theQlf, theOwner, theName);
   		}
   		catch(SQLException e) {
   			// A failing call turns primary key support off for this instance, and updatePKey stops
   			// calling it.
   			bSuppPKey = false;
   			return;
   		}

   		String 				col = null;
   		int    				i = 0;
   		int					kseq=0, oldseq=0;
		boolean				more = rs.next();

		// The old key list is cleared only when a row came back, so an empty result keeps any
		// earlier keys.
		if(more) tbl.vPKeyCols.removeAllElements();
		while(more) {
			String		qlf = rs.getString(1);
			String		owner = rs.getString(2);
			String		name = rs.getString(3);
			col = rs.getString(4);
			kseq = rs.getInt(5);
			
			// theQlf 必须相等, 而不是 contain
			// 某些数据库里会出现一样 Name 的 owner
			// 此外还要对Qualifier做出严格的比较
			if(name.equals(theName)) {
				if(qlf == null) qlf = "";
				if(owner == null) owner = "";

				if(theQlf.equals(qlf) && theOwner.equals(owner)) {
	    			 tbl.vPKeyCols.addElement(new PsqlKeyCol(col, kseq));
	    		}
			}
			more = rs.next();
		}
        rs.close();
	}
	catch(SQLException e) {
		logger.debug(e.getMessage());
	}	
}
/**
 * 如果支持外键，则读取之！
 */
public void updateFKeys(PsqlTable tbl) {
	// For JSON connections, get the fk cols from the column names.
	if (tbl.oData instanceof JetUJsonConnection)
	{
		updateFKeysByColumnNames(tbl);
		return;
	}
	
	if(!bSuppFKey) return;
	updateFKeysNoCheck(tbl);
}

// Get the fk cols from the column names.
private void updateFKeysByColumnNames(PsqlTable tbl)
{
	String pkTableName = null;
	String pkcolName   = null;
	String fkColName   = null;
	Vector cols = tbl.getColumns();
	for (int i = 0; i < cols.size(); i++)
	{
		PsqlColumn col = (PsqlColumn) cols.get(i);
		String colName = col.getName();
		// Only the first column with the NFKName suffix is used. Its prefix names the referenced
		// table, and the referenced column is that prefix plus NPKName. Example: column
		// "orders"+NFKName gives table "orders" and key column "orders"+NPKName. vFKeys is
		// replaced only when such a column exists.
		if (colName.endsWith(XmlTransformationService.NFKName))
		{
			fkColName    = colName;
			pkTableName  = fkColName.substring(0, colName.length() - XmlTransformationService.NFKName.length());
			pkcolName    = pkTableName + XmlTransformationService.NPKName;
			
			// set the fk cols
			tbl.vFKeys.removeAllElements();
			PsqlFKey fk = new PsqlFKey(tbl.getQualifier(), tbl.getOwner(), pkTableName);
			tbl.vFKeys.addElement(fk);
			fk.keycols.addElement(new PsqlFKeyCol(pkcolName, fkColName, 1));
			break;
		}
	}
	
}
/**
 * Same preconditions as updatePKeyNoCheck: a table with loaded columns, null qualifier and owner
 * passed as "".
 */
public void updateFKeysNoCheck(PsqlTable tbl) {
	if(tbl == null) return;
	if(tbl.getColumns().size() == 0) return;
	try {
		DatabaseMetaData 	dma = dbcon.getMetaData();
		String 				theQlf = tbl.getQualifier();
		String 				theOwner = tbl.getOwner();
		String 				theName = tbl.getName();
		if(theQlf == null) theQlf = "";
		if(theOwner == null) theOwner = "";
		ResultSet 			rs;

    	try {
    		rs = dma.getImportedKeys(theQlf, theOwner, theName);
   		}
   		catch(SQLException e) {
   			// The failure disables foreign key support for this instance, so updateFKeys skips
   			// later tables.
   			bSuppFKey = false;
   			return;
   		}

		int j;
		String pkqlf, pkowner, pkname, pkcol, col, fkqlf, fkowner, fkname;
		boolean				more = rs.next();
		// As with primary keys, earlier foreign keys survive an empty result.
		if(more) tbl.vFKeys.removeAllElements();
	    while(more) {
	        // getImportedKeys columns 1 to 4 describe the referenced key, 5 to 8 the referencing
	        // side, and 9 the sequence within the key.
	        j = 1;
	        pkqlf = rs.getString(j++);
	        pkowner = rs.getString(j++);
	        pkname = rs.getString(j++);
	        pkcol = rs.getString(j++);

	        fkqlf = rs.getString(j++);
	        fkowner = rs.getString(j++);
	        fkname = rs.getString(j++);
	        col = rs.getString(j++);
	        
	        int kseq = rs.getInt(j++);
	        
	        // Rows are grouped by referenced qualifier, owner and table. Example: rows (T, a, 1)
	        // and (T, b, 2) form one PsqlFKey with two key columns, and separate keys to the same
	        // table T are merged the same way.
	        PsqlFKey fk = tbl.findSameFKey(pkqlf, pkowner, pkname);
	        if(fk == null) {
	        	fk = new PsqlFKey(pkqlf, pkowner, pkname);
	        	tbl.vFKeys.addElement(fk);
	        }
	        fk.keycols.addElement(new PsqlFKeyCol(pkcol, col, kseq));
	        more = rs.next();
	    }
        rs.close();
	}
	catch(SQLException e) {
		logger.debug(e.getMessage());
	}
}

/**
 * These getters return the values set by getSupportInfo, or the field defaults if it never ran or
 * returned early.
 */
public boolean isSupportPKey() {
	return bSuppPKey;
}
public boolean isSupportFKey() {
	return bSuppFKey;
}
public boolean isSupportOwner() {
	return bSuppOwner;
}

public boolean isSupportQualifier() {
	return bSuppQlf;
}
public boolean isQualifierAtStart() {
	return bSuppQlfStart;
}
public boolean isQualifierAtEnd() {
	return bSuppQlfEnd;
}
public String getQualifierSeparator() {
	return sQlfSep;
}

public boolean isSupportAlias() {
    return bSuppAlias;
}
public boolean isSupportCorrelation() {
    return bSuppCorr;
}
public boolean isSupportOuterJoin() {
    return bSuppOuterJoin;
}
public String getQuoteChar() {
	return sQuoteChar;
}

public String getStringFunctions(){
	return sStringFuncs;
}

public String getNumericFunctions(){
	return sNumericFuncs;
}

public String getTimeDateFunctions(){
	return sTimeDateFuncs;
}

public String getDatabaseName()
{
    return sDatabaseName;
}

public String getExtraNameChar(){
	return sExtraNameChar;
}

public String getExtraKeywords(){
	return strExtraKeywords;
}

public boolean supportsCatalogsInProcedureCalls(){
	return bSuppCatInProc;
}

public boolean supportsSchemasInProcedureCalls(){
	return bSuppSchInProc;
}
// Whether "setCatalog" should be called on the connection.
public boolean canSetCatalog(Connection connection)
{
	try
	{
		DatabaseMetaData dma = connection.getMetaData();
		if(dma == null)
			return false;
		
		String driverName = dma.getDriverName();
		if(driverName == null)
			return false;
		
		driverName = driverName.toUpperCase();
		
		// Only the listed SQL Server drivers get "setCatalog"
		if(driverName.indexOf("WEBLOGIC.JDBC.MSSQLSERVER4") < 0 &&
			driverName.indexOf("SQLSRV") < 0 &&
			driverName.indexOf("SQLSERVER") < 0 &&
			driverName.indexOf("I-NET UNA") < 0)
		{
			return false;
		}
			
		return true;
	}
	catch(Exception e)
	{
		logger.debug(e.getMessage());
		return false;
	}
}

}/** End PsqlJdbcDSInfo()
 */
