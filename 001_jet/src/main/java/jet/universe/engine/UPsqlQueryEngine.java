/*
 * Turns a universe query that is described by a PSQL query object into a DbQuery for the
 * data-fetching engine. The DbQuery carries the query's tables, columns, composite columns, joins,
 * unions, where formula, sub-links and security conditions. setQuery picks the PSQL query and the
 * where formula. initialize loads SQL-tool parameters and, when enabled, SQL map info before
 * handing over to the superclass. createDbQuery fills dbTables, fakeTables and the
 * composite-column tables; prepareBuffers later walks them to build the 1-based column index
 * arrays that getColDescs and updateColMap read. Where text is kept in separate pieces
 * (strPSQLQueryWhere, strSubLinkWhere or their raw forms), and setWhereClause or setRawWhereClause
 * joins them whenever links or parameters change.
 */
package jet.universe.engine;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbColumnLink;
import jet.connect.DbCompCol;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbQuery;
import jet.connect.DbTableLink;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.connect.RecordFilter;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;
import jet.datasource.JRColDesc;
import jet.datasource.LoadUserDataSourceException;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.report.JetRptSubLink;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUDBField;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUWhereFormula;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.psql.FileQuery;
import jet.universe.psql.HDSWhereParser;
import jet.universe.psql.JoinsImpl;
import jet.universe.psql.PointEx;
import jet.universe.psql.QueryInfoBuilder;
import jet.universe.psql.RptPsqlNameFinder;
import jet.universe.psql.RptPsqlQuery;
import jet.util.DbValueComparer;
import jet.util.HashVector;
import jet.util.StringTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;
import toolkit.db.api.ParameterInfo;
import toolkit.db.api.QueryInfo;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.api.SQLNameAnalyser;
import toolkit.db.api.SQLStmtCreator;
import toolkit.db.gui.JdbcDatabase;
import toolkit.db.sql.CritNode;
import toolkit.db.sql.comments.SqlCommentsTool;

/**
 * A specific quering engine for PSQL
 * 
 */
public class UPsqlQueryEngine extends UQueryEngine {

	/**
	 * the universe query
	 */
	protected JetUQuery uQuery;

	/**
	 * The objective query section for PSQL
	 */
	protected RptPsqlQuery psqlQuery;

	/**
	 * the formula for where clause
	 */
	protected JetUWhereFormula fmlWhere;

/**
 * for PSQL support
 */
	protected Hashtable fakeTables = null;
	/**
	 * Keyed by qualifier + owner + table correlation name, as built in createDbQuery; each
	 * DbTableLink collects the columns appended to it and every entry is later appended to
	 * dbQuery. fakeTables uses the same keys, with a UFakeTable that records column order and the
	 * where-only flag for prepareBuffers.
	 */
	protected Hashtable dbTables = null;
	
/**
 * project the composite columns defined in PSQL of the universe query to the DbQuery of the 
 * data fetching engine
 */	protected Hashtable dbCompCols = null;
	/**
	 * Ordered list of UFakeColumn entries for composite columns, matched by name to dbCompCols.
	 * Both tables are created together when the first composite column is met, so prepareBuffers
	 * and createDbQuery read them as a pair.
	 */
	protected Vector CompCols = null;	
	
	/**
	 * Maps each JetUParameter found in the PSQL where clause to its value; putParamToPsqlBuf
	 * replaces the values with the host ParamDesc objects from paramsBuff.
	 */
	protected Hashtable htPsqlParamPair = null;
	
/**
 * the objective PSQL strings of the where clause
 */
	protected String strPSQLQueryWhere = null;
	/**
	 * Built by setServerSubLink from server links and security terms; it is "" when no term
	 * applies, which setWhereClause treats as no sub-link condition.
	 */
	protected String strSubLinkWhere = null;
	
/**
 * the raw PSQL strings of the where clause
 */	protected String strRawPSQLQueryWhere = null;
	/**
	 * Built by setRawServerSubLink and combined only on the raw path, when bResolveRpt is set.
	 */
	protected String strRawSubLinkWhere = null;
	
	/**
	 * Set only by initSqlNameAnalyser; otherwise it stays null and is passed as null to the PSQL
	 * query, dbQuery and JoinsImpl.
	 */
	private SQLMapInfo sqlMapInfo = null;
	
	/**
	 * Server-side part of the security criteria from setSecPolicy, taken only when server
	 * sub-links are supported; when non-null, createDbQuery rebuilds the sub-link where even
	 * without links.
	 */
	protected CritNode sNode;
	private static JRLogger log = JRLogger.getLogger(UPsqlQueryEngine.class.getName());
	
	/**
	 * Constructor
	 * 
	 * @param unvs the universe
	 * @param dataSourceName the datasource name
	 * @param strQueryName the universe query name to be fetched
	 * @param mappingFlds the objective mapping fields to fetch
	 * @param groupParams the group parameters
	 * @param subLinks links between columns
	 * @param bUseResultFile indicate whether use temporary result file 
	 * @throws CannotFindEntity
	 * @throws CannotFindFrmlRefFld
	 * @throws FormulaHasGrammarError
	 * @throws CannotUseGlobalVarInFrmlWhere
	 * @throws FormulaRingException
	 * @throws ParseFormulaFailedException
	 * @throws QueryWhereFormulaGrammarError
	 * @throws FldNotFoundInQuery
	 * @throws SubLinkError
	 */
	public UPsqlQueryEngine(JetUUniverse unvs,
		String dataSourceName,
		String strQueryName,
		Vector mappingFlds , 
		Vector groupParams, 
		Vector subLinks,
		boolean bUseResultFile ) 
		throws 	CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
				CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
				QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
				
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, bUseResultFile);
	}

	/**
	 * Takes report sub-links and a demand PSQL query in addition to the arguments of the shorter
	 * constructor.
	 */
	public UPsqlQueryEngine(JetUUniverse unvs,
		String dataSourceName,
		String strQueryName,
		Vector mappingFlds , 
		Vector groupParams, 
		Vector subLinks, 
		Vector rptSubLinks,
		boolean bUseResultFile,
		RptPsqlQuery demandPsqlQuery ) 
		throws 	CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
				CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
				QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
				
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, rptSubLinks, bUseResultFile, demandPsqlQuery);
	}
	
	protected void setQuery(String dataSourceName, String strQueryName, RptPsqlQuery demandPsqlQuery ){
		super.setQuery(dataSourceName, strQueryName, demandPsqlQuery );
		
		// The universe query is found by data source and resource name; the where formula and the
		// default PSQL query both come from it.
		uQuery = unvs.GetQueryByResourceName(dataSourceName, strQueryName);
		//set objective PSQL query
		if( demandPsqlQuery != null )
			psqlQuery = demandPsqlQuery;
		else	
			psqlQuery = (RptPsqlQuery)uQuery.getPsqlQuery().getCopy();

		// A sub-report PSQL query names its own where formula, and a blank name means it has none;
		// any other query uses the universe query's default where formula.
		if ( psqlQuery.isSubRptPsqlQuery( ) ) {
			if ( !StringTools.nullOrAllSpaces ( psqlQuery.getWhereFormulaName( ) ) )
				fmlWhere = uQuery.getWhereFormula(psqlQuery.getWhereFormulaName( ));
			else
				fmlWhere = null;
		}
		else
			fmlWhere = uQuery.getWhereFormula();	
	}

	/**
	 * Because PSQL don't support JetUField, it can't set its supportInfo in time.
	 * Call this method in its initializeXXX
	 */
	protected void setUserSupportInfoRptPsql() {
		// Does nothing when either the PSQL query or the user support info is null.
		JetUJdbcSupportInfo suppInfo = getUserSupportInfo();
		if( ( psqlQuery != null ) && ( suppInfo != null ) )
			psqlQuery.setUserSupportInfo(suppInfo);
	}
	
	/**
	 * to initialize all the mapping fields (object fields and SQL fields) in the queries
	 */
	protected void initMappingFields() 
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, 
			FldNotFoundInQuery, DSException, ParseFormulaFailedException {
				
		super.initMappingFields();

		// exclude non-PSQL objects
		Enumeration e = htDbFields.keys();
		// After the superclass has collected the fields, each entry must be a JetUQueryField or a
		// JetUField; the first key of any other type raises FldNotFoundInQuery with that key.
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
			if( dbfld instanceof JetUQueryField || dbfld instanceof JetUField)
				;
			else
				throw new FldNotFoundInQuery( strQueryName, (String)key );
		}
	}

	/**
	 * Decide whether have local where clause.
	 * Local where clause means a set of simple expressions (or formulas)
	 * that can be solved by the data source itself (by psql engine actually.)
	 */
	public boolean haveLocalWhere() {
		// A where formula on its own is enough to count as a local where, even when the superclass
		// finds none.
		return super.haveLocalWhere() || (fmlWhere != null);
	}
	
	/**
	 * These formulas existing the PSQL Where clause should be put into a buffer
	 * for further process
	 */
	protected void putFormulasInLocalWhereToBuffer() 
		throws FormulaHasGrammarError, QueryWhereFormulaGrammarError, DSException, ParseFormulaFailedException {
		super.putFormulasInLocalWhereToBuffer();
		// A where formula that failed to parse stops processing with the query's resource name; a
		// parsed one is buffered under its own resource name.
		if( fmlWhere != null ) {
			if( !fmlWhere.isParsedOK() )
				throw new QueryWhereFormulaGrammarError( uQuery.getResourceName() );
			fmlsInLocalWhere.putFormula( fmlWhere.getResourceName(), fmlWhere );
		}
	}

	/**
	 * to initialize the query context
	 */
	public void initialize() 
	throws 
	CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, 
	CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException, 
	QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError, LoadUserDataSourceException, DSException {
		// Order matters: SQL-tool parameters must already be in the parameter buffer, because
		// initSqlNameAnalyser copies every entry of paramsBuff into the analyser input.
		initGroupParameters();

		putSqlToolParams();
		
		// The name analyser runs only when the statement creator is off; with both enabled, the
		// creator wins and no SQL map info is built.
		if(!uQuery.enableSQLStmtCreator.get()
				&&uQuery.enableSQLNameAnalyser.get()){
			initSqlNameAnalyser();
			psqlQuery.setSQLMapInfo(sqlMapInfo);
		}
		super.initialize();
	}
	
	/**
	 * A failure to create the analyser is only logged; sqlMapInfo then stays null and
	 * initialization goes on.
	 */
	private void initSqlNameAnalyser() throws DSException{
		SQLNameAnalyser sqlNameAnalyser = null;
		try{
			sqlNameAnalyser = unvs.createSQLNameAnalyser( dataSourceName );
		}catch( Exception e ){
			if( log.isErrorEnabled( ) )
				log.error("Failed to load the clss for  SQLNameAnalyser", e);
		}
		if(sqlNameAnalyser!=null&&uQuery.enableSQLNameAnalyser.get()){
			sqlMapInfo = psqlQuery.createSQLMapInfo();
			sqlMapInfo.setQlfOpt( jCnnt.getQualifiedNamePattern() );
			// Each buffered parameter is passed with its name, type and display value in the
			// default locale, so the analyser sees the values the report will use.
			ParameterInfo params[] = new ParameterInfo[ paramsBuff.size()];
			int count = 0;
		    Enumeration e = paramsBuff.elements();
		    while( e.hasMoreElements( ) ) {
		      ParamDesc paramDesc = (ParamDesc) e.nextElement( );
		      params[count++] = new ParameterInfo( paramDesc.name, paramDesc.type, paramDesc.getDisplayValue( paramDesc.getValue( ), Locale.getDefault( ) ) );
		    }
			sqlNameAnalyser.getSQLMapInfo( sqlMapInfo, params);
		}
	}
	
	/**
	 * Initializing the parameter names occurring in the Query string (not in the where formula)
	 * @see jet.universe.engine.UQueryEngine#initParamNamesInQry()
	 */
	void initParamNamesInQry(){
		// avoid changing the where clause string, so use the copy
		RptPsqlQuery rpq = (RptPsqlQuery)psqlQuery.getCopy();
		// Works on a copy so that the real query's where string is untouched; the copy gets
		// strWherePortion, is reparsed and prepared, and its parameters are read.
		rpq.setReplacedWhere( strWherePortion );
		rpq.setReparse();
		rpq.prepareWhereClauseString( false );
		// Each parameter found after preparation adds its upper-case resource name to paramNames.
		Hashtable paramPair = rpq.getParameterValuePairs();
		Enumeration keys = paramPair.keys();
		while( keys.hasMoreElements() )
			paramNames.add( ((JetUParameter)keys.nextElement()).getResourceNameInUpperCase() );
	}

	/**
	 * set the necessary information for the PSQL query
	 * @see jet.universe.engine.UQueryEngine#initQuery()
	 */
	protected void initQuery() {
		//update replaced where
		psqlQuery.setReplacedWhere( strWherePortion );
		//re-parse
		psqlQuery.setReparse();
		//re-prepare
		psqlQuery.prepareWhereClauseString( false );
		
		// The same replace, reparse and prepare steps as initParamNamesInQry, applied to psqlQuery
		// itself, after which its parameters are registered with the engine.
		putParamInPsqlToBuf();
	}

	/**
	 * Put the parameters used in the PSQL query into the parameter buffer
	 */
	protected void putParamInPsqlToBuf() {
		// Registers each parameter of the prepared where clause under its upper-case resource
		// name, the same key that paramsBuff lookups use.
		htPsqlParamPair = psqlQuery.getParameterValuePairs();
		Enumeration e = htPsqlParamPair.keys();
		while (e.hasMoreElements()) {
			JetUParameter uParam = (JetUParameter) e.nextElement();
			
			putParameter(uParam.getResourceNameInUpperCase(), uParam);
		}
	}
	
	/**
	 * Request multiple objective parameter from host rpt (rpt,dashboard...),
	 * mapping PSQL parameter value with
	 */
	protected void putParamToPsqlBuf() {
		putParamToPsqlBuf( psqlQuery );
	}

	/**
	 * Also repoints htPsqlParamPair to the given query's table, so after union processing the
	 * field refers to the last union query handled. Each parameter's value becomes the paramsBuff
	 * entry under its upper-case name. Hashtable rejects a null value, so the buffer must hold
	 * every such parameter.
	 */
	protected void putParamToPsqlBuf(RptPsqlQuery curPsqlQuery) {
		htPsqlParamPair = curPsqlQuery.getParameterValuePairs();
		Enumeration e = htPsqlParamPair.keys();
		while (e.hasMoreElements()) {
			JetUParameter uParam = (JetUParameter) e.nextElement();
			ParamDesc rptParameter = (ParamDesc) paramsBuff.get(uParam.getResourceNameInUpperCase());
	      
			htPsqlParamPair.put(uParam, rptParameter);
		}
	}
	
	private void putSqlToolParams(){
		// With no connection the name is "". Statement-creator parameters take precedence;
		// analyser parameters are loaded only when the creator is disabled, and null array entries
		// are skipped.
		String connName = (jCnnt== null?"":jCnnt.getResourceName());
		if( uQuery.enableSQLStmtCreator.get()) {
			JetUParameter params[] = unvs.getSQLStmtCreatorParams( dataSourceName,connName);
			if( params != null ){
				for( int i = 0; i < params.length; ++i ){
					if( params[i] != null )
						//TODO check params in Memory Engine
						putParameter( params[i].getResourceNameInUpperCase(), params[i]);
				}
			}
		}else if( uQuery.enableSQLNameAnalyser.get()){
			JetUParameter params[] = unvs.getSQLNameAnalyserParams( dataSourceName ,connName);
			if( params != null ){
				for( int i = 0; i < params.length; ++i ){
					if( params[i] != null )
						//TODO check params in Memory Engine
						putParameter( params[i].getResourceNameInUpperCase(), params[i]);
				}
			}
		}
	}
	
	/**
	 * Create the DbQuery corresponding to the PSQL query
	 */
	protected void createDbQuery() throws FldNotFoundInQuery {
		// Support info is read before the early return, so getSupportInfo must be usable even when
		// no query gets built.
		JetUSupportInfo suppInfo = getSupportInfo();
		String strExtraNameChar = suppInfo.getExtraNameChar();
		String strQuoteChar = suppInfo.getQuoteChar();
		String strExtraKeywords = suppInfo.getExtraKeywords();
		// With no selected fields and no where-only fields, dbQuery is left as it was and none of
		// the later setup runs.
		if (htDbFields.isEmpty() && (htDbFieldsInLocalWhere == null || htDbFieldsInLocalWhere.isEmpty()) ) {  
			return;
		}
		
		// see UQueryEngine
		JdbcDatabase jdbcDatabase = createJdbcDatabase( uQuery.getTransactionIsolation(), uQuery.getReadOnly() );

		dbQuery = new DbQuery( jdbcDatabase, strExtraNameChar, strQuoteChar, strExtraKeywords );
		dbQuery.setJdbcDriversConfig( jdbcDriversConfig );
		dbQuery.setQuery(uQuery);
		dbQuery.setQlfOpt( jCnnt.getQualifiedNamePattern() );
		// DISTINCT is used if either the PSQL query or the engine asks for it.
		dbQuery.setDistinct( psqlQuery.isDistinct() || isDistinct() );
		dbQuery.setSQLMapInfo(sqlMapInfo);
		if( aggInfos != null )
			dbQuery.setAggInfos( aggInfos );
		
		// Needs dbQuery set above, because the resolved user-defined statement is stored on it.
		resolveUserDefinedStmt();
		
		//START === initialize all SQL tables
		Vector tables = psqlQuery.getPsqlTablesVector();
		int tabCount = tables.size();
		
		this.fakeTables = new Hashtable();
		this.dbTables = new Hashtable(); 	
		
		for (int i = 0; i < tabCount; i++) {
			PsqlTable psqlTable = (PsqlTable) tables.elementAt(i);
			String strTableName = psqlTable.getName();
			String strTableCorrName = psqlTable.getNameCorr();
			DbTableLink dbTable =
				new DbTableLink(
					psqlTable.getQualifier(),
					psqlTable.getOwner(),
					strTableName,
					psqlTable.getCorrelationName(),
					psqlTable.getMappingName(),
					strExtraNameChar,
					strQuoteChar,
					strExtraKeywords);
			// Key example: qualifier "", owner "SALES" and correlation name "ORD" give "SALESORD",
			// which matches the qlf + tabName lookups below, where qlf is qualifier + owner.
			strTableCorrName = psqlTable.getQualifier() + psqlTable.getOwner() + strTableCorrName;;
			dbTables.put(strTableCorrName, dbTable);
			fakeTables.put(strTableCorrName, new UFakeTable(strTableName));
		}
		//END === initialize all SQL tables
		
		// Create select list
		Enumeration e = htDbFields.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
			String colName = dbfld.getFldName();
			
			// A composite column is not bound to a table: it becomes a DbCompCol holding its
			// expression, plus a UFakeColumn flagged as a select column.
			if (dbfld instanceof JetUCompColQueryField) {
				if (dbCompCols == null || CompCols == null) {
					dbCompCols = new Hashtable();
					CompCols = new Vector();
				}

				DbCompCol compCol = new DbCompCol(colName, ((JetUCompColQueryField)dbfld).getExpression());
				dbCompCols.put(key, compCol);

				CompCols.addElement( new UFakeColumn((String)key, false) );
			}
			else {
				String tabName;
				String qlf = ""; 
				// The table key comes from the query field's alias and qualifier, or, for a plain
				// universe field, from its view: the view's resource name if it is an alias, else
				// its table name.
				if (dbfld instanceof JetUFldQueryField) {
					tabName = ((JetUFldQueryField)dbfld).getTableAlias();
					qlf = ((JetUFldQueryField)dbfld).getQlf();
				}
				else
					if (dbfld instanceof JetUField) {
					JetUTableView tbl = ((JetUField)dbfld).getTable();
					if( tbl.isAlias() )
						tabName = tbl.getResourceName();
					else 
						tabName = tbl.getTableName();
					qlf = tbl.getQualifier() + tbl.getOwner();
				}
				else
					tabName = dbfld.getTableName();

				// Falls back to the bare table name, which matches tables whose qualifier and
				// owner are both empty; the fakeTables lookup below has no such fallback.
				DbTableLink dbTable = (DbTableLink) dbTables.get(qlf + tabName);
				if ( dbTable == null )
					dbTable = (DbTableLink) dbTables.get(tabName);
				if ( dbTable != null )
					dbTable.appendColumn(new DbColumnLink((String) key, colName));
				if ( fakeTables.get(qlf + tabName) != null )
					((UFakeTable)fakeTables.get(qlf + tabName)).appendColumn((String)key, false);
			}
		}

		// Where-only fields are added the same way but flagged true, so prepareBuffers keeps them
		// out of the select field list.
		if( htDbFieldsInLocalWhere != null ){
			// create where filter
			Enumeration e1 = htDbFieldsInLocalWhere.keys();
			while (e1.hasMoreElements()) {
				Object key = e1.nextElement();
				JetUDBField dbfld = (JetUDBField) htDbFieldsInLocalWhere.get(key);
				// get column name from database field object
				String colName = dbfld.getFldName();
	
				if (dbfld instanceof JetUCompColQueryField) {
					if (dbCompCols == null || CompCols == null) {
						dbCompCols = new Hashtable();
						CompCols = new Vector();
					}
	
					DbCompCol compCol = new DbCompCol(colName, ((JetUCompColQueryField)dbfld).getExpression());
					dbCompCols.put(key, compCol);
					CompCols.addElement( new UFakeColumn((String)key, true) );
				}
				else {
					String tabName;
					String qlf = ""; 
					if (dbfld instanceof JetUFldQueryField) {
						tabName = ((JetUFldQueryField)dbfld).getTableAlias();
						qlf = ((JetUFldQueryField)dbfld).getQlf();
					}
					else
						if (dbfld instanceof JetUField) {
						// Use actual table name instead of table alias name.
						tabName = dbfld.getTableName();
						JetUTableView tbl = ((JetUField)dbfld).getTable();
						qlf = tbl.getQualifier() + tbl.getOwner();
					}
					else
						tabName = dbfld.getTableName();
						
					DbTableLink dbTable = (DbTableLink) dbTables.get(qlf + tabName);
					if ( dbTable == null )
						dbTable = (DbTableLink) dbTables.get(tabName);
					if ( dbTable != null )
						dbTable.appendColumn(new DbColumnLink((String) key, colName));
					if ( fakeTables.get(qlf + tabName) != null )
						((UFakeTable)fakeTables.get(qlf + tabName)).appendColumn((String)key, true);
				}
			}
		}
		//end create where filter
		
		setPSQLQueryWhere();
		
		// append tables
		Enumeration e1 = dbTables.keys();
		// Tables are appended in Hashtable key order; prepareBuffers walks the same key
		// enumeration to give columns their result positions.
		while( e1.hasMoreElements() ) {
			Object okey = e1.nextElement();
			dbQuery.appendTable( (DbTableLink)dbTables.get(okey) );
		}

		// Composite columns are appended after all tables in CompCols order, and each expression
		// has its mapping names resolved into SQL.
		if( (CompCols != null) && (dbCompCols != null) ) {
			int iSize = CompCols.size();
			for( int i = 0; i < iSize; ++i ) {
				UFakeColumn fColumn = (UFakeColumn)CompCols.elementAt(i);
				DbCompCol dbCompCol = (DbCompCol)dbCompCols.get( fColumn.name );
				
				dbQuery.appendTable(dbCompCol);
				
				dbCompCol.setExpression( psqlQuery.resolveMappingNames( dbCompCol.getExpression(), getJavaFormula() ) );
			}
		}
		
		// JoinsImpl gets the dbQuery, the name and quote characters, the map info and the
		// aggregation info before the PSQL joins are added in their stored order.
		Vector vJoins = psqlQuery.getPsqlJoinsVector();
		int sz = vJoins.size();
		JoinsImpl joinsImpl = new JoinsImpl( unvs, dataSourceName, strQueryName, getConnection( ) );
		joinsImpl.setDbQuery( dbQuery );
		joinsImpl.setSupportInfo( strExtraNameChar, strQuoteChar, strExtraKeywords );
		
		joinsImpl.setSQLMapInfo( sqlMapInfo );
		if( aggInfos != null )
			joinsImpl.setAggInfos( aggInfos );
		dbQuery.setJoinsIntf( joinsImpl );
		
		for( int i = 0; i < sz; ++i ) {
			PsqlJoin jn = (PsqlJoin) vJoins.elementAt( i );
			joinsImpl.addPsqlJoin( jn );
		}
			
		dbQuery.setObjParams(psqlQuery.getObjDrvParams());
		
		// The sub-link where is rebuilt when there are server links, server security terms or a
		// server security node.
		if (!serverLinks.isEmpty() || !serverSecurity.isEmpty() || sNode!=null )
			setServerSubLink();
			
			
		// The raw path uses report sub-links and raw where text; otherwise the resolved where
		// string and server links are combined.
		if ( bResolveRpt && rptServerLinks != null && !rptServerLinks.isEmpty() )
			setRawServerSubLink();

		if ( bResolveRpt )
			setRawWhereClause();
		else
			setWhereClause();

		// The replaced where is cleared before the simple table where and join info are read from
		// the PSQL query.
		psqlQuery.setReplacedWhere( null );
		dbQuery.setWhereFilter( psqlQuery.getSimpleTableWhere() );
		dbQuery.setJoinInfo( psqlQuery.getPsqlJoinsVector() );
		
		//Set db buffer info
		dbQuery.setDbBufferInfo( dbBufferInfo );
		
		// Create Unions
		Vector unions = psqlQuery.getUnionVector();
		// Each union names another universe query; names that do not resolve are skipped. A copy
		// of each union query goes through the same parameter, formula and prepare steps as
		// setPSQLQueryWhere. Example: a UNION ALL of q1 followed by a plain UNION of q2 gives "
		// UNION  ALL <q1 sql> UNION <q2 sql>".
		int unionSize = unions.size( );
		if( unionSize > 0 ){
			JetUQuery query = null;
			PsqlUnion union = null;
			RptPsqlQuery unionQuery = null;
			StringBuffer buffer = new StringBuffer( 128 );
			String sqlString = null;
			for( int i = 0; i < unionSize; i++ ){
				union = (PsqlUnion)unions.elementAt( i );
				query = unvs.GetQueryByResourceName( dataSourceName, union.getUnionQuery( ) );
				if( query != null ){
					unionQuery = (RptPsqlQuery)query.getPsqlQuery( ).getCopy( );
					unionQuery.setModified( );
					unionQuery.setRptUserName( rptUserName );
					// put parameter values from Host to local parameter buffer.
					putParamToPsqlBuf( unionQuery );
					// resolve formula expressions in where clause
					unionQuery.resolveFormulaWhere( paramsBuff, getJavaFormula( ) );
					// prepare where clause (input Host parameter buffer in connection layer)
					if( unionQuery.isIgnorePredicateIfParamIsNull( ) )
						unionQuery.prepareWhereClauseString( paramsBuff, false );
					else	
						unionQuery.prepareWhereClauseString( null, false );
					
					// Preparation can produce new parameter pairs, so they are mapped to host
					// values again.
					if( unionQuery.getRepreparedStatus( ) )
						putParamToPsqlBuf( unionQuery );
					
					if( bResolveRpt )
						sqlString = unionQuery.getUnionQueryString( false, unionQuery.getRawWhereClauseString( false, true ) );
					else
						sqlString = unionQuery.getUnionQueryString( false, unionQuery.getWhereClauseString( false, getJavaFormula( ) ) );
					buffer.append( " UNION " ).append( union.isUnionAll( ) ? " ALL " : "" )
						.append( sqlString );
				}
			}	
			dbQuery.setUnion( buffer.toString( ) );
		}
		// The push-down where string and the driver config are set last, after all other query
		// parts.
		dbQuery.setAddtionWhereString( pushDownWhereString );
		dbQuery.setJdbcDriversConfig( jdbcDriversConfig );
	}

	
	@Override
	protected void setUserDefinedSqlString() throws DSException {
		// Only when the statement creator is enabled and a QueryInfo could be built; the generated
		// SQL then replaces the statement and marks the query as user-created.
		if( uQuery.enableSQLStmtCreator.get() ) {
			initSqlStmtCreator();
			if( queryInfo != null ){
				String sqlString = sqlStmtCreator.getSQLStmt( queryInfo );
				dbQuery.setSqlStatement( sqlString );
				dbQuery.setUserCreatedQuery( true );
			}
		}
	}
	
	/**
	 * Built once from this engine and kept; updateSubLink updates its sub-links in place.
	 */
	private QueryInfo queryInfo = null;
	private SQLStmtCreator sqlStmtCreator = null;
	
	private void initSqlStmtCreator() throws DSException{
		// The creator is created at most once; a load failure is only logged, leaving both it and
		// queryInfo null so callers skip the creator path.
		if( sqlStmtCreator == null ){
			try{
				sqlStmtCreator = unvs.createSQLStmtCreator( dataSourceName );
			}catch( Exception e ){
				if( log.isErrorEnabled( ) )
					log.error("Failed to load the clss for  sql statement creator", e);
			}
		}
		if(sqlStmtCreator!=null&&queryInfo==null){
			queryInfo = QueryInfoBuilder.buildQueryInfo( this );
		}
	}
	
	/**
	 * Get the RptFormula object defined in Report
	 * @return a new report formula instance of the where formula, or null if there is none
	 */
	public JetRptFormula getRptFormulaWhere() {
		return fmlWhere == null ? null : fmlWhere.createNewJetRptFmlInstance( );
	}
	
	/**
	 * Get the formulas can be completed in the Database Engine by SQL query string
	 * @return all UFormula defined on the UQuery/Report that could be calculated by PSQL Query
	 */
	public Hashtable getCanbeSqlFormulaWhere() {
		// Returns formula-to-value pairs from the PSQL query, leaving out those whose name
		// matches, ignoring case, a formula in the local-where buffer; with no buffer, every pair
		// is returned.
		Hashtable ret = new Hashtable();
		HashVector hvFormulas = getFormulasInLocalWhere();

		Hashtable fmls = psqlQuery.getFormulaValuePairs();
		Enumeration ufmls = fmls.keys();
		while (ufmls.hasMoreElements()) {
			JetUFormula ufml = (JetUFormula) ufmls.nextElement();
			JetRptFormula rptfml = ufml.createNewJetRptFmlInstance();
			String val = (String) fmls.get(ufml);

			if( hvFormulas != null ) {
				if( !inLocalWhereFormula(hvFormulas, rptfml) )
					ret.put(ufml, val);
			}
			else
				ret.put(ufml, val);
		}
		return ret;
	}		

	boolean inLocalWhereFormula(HashVector hvFormulas, JetRptFormula rptfml) {
		// Linear scan that compares names only, ignoring case; the formula objects themselves are
		// not compared.
		final String name = rptfml.getName();
		Enumeration fmls = hvFormulas.Elements();
		while (fmls.hasMoreElements()) {
			JetRptFormula fml = (JetRptFormula) fmls.nextElement();
			if (fml.getName().equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	public boolean supportServerSubLink (){
		// A user-defined statement turns server sub-links off even when the superclass supports
		// them.
		return (super.supportServerSubLink() ? psqlQuery.getUserDefinedQueryStmt().equals("") : false );
	}
	
	/**
	 * Whether support OrderBy
	 * @return true if the psqlQuery GetUserDefinedQueryStmt() is empty
	 */
	public boolean supportOrderBy(){
		return (super.supportOrderBy() ? psqlQuery.getUserDefinedQueryStmt().equals("") : false );
	}
	
	/**
	 * reset new SubLink
	 * @param theSubLinks new SubLink
	 */
	public void setSubLinks(java.util.Vector theSubLinks) 
		throws DSException, ParseFormulaFailedException {
		
		// Only a change in count, or a change between null and non-null, triggers a rebuild; two
		// lists of equal size are treated as unchanged.
		if (  ( (subLinks != null) && (theSubLinks != null) && (subLinks.size() == theSubLinks.size()) )
			|| ( (subLinks == null) && (theSubLinks == null) ) )
			return;
		
		super.setSubLinks(theSubLinks);
		
		// Before createDbQuery has run, only the superclass state is updated; the where pieces are
		// built later by createDbQuery.
		if( dbQuery == null )
			return;
		
		// Buffers are rebuilt first, then the sub-link where, and the combined where last, since
		// it reads strSubLinkWhere.
		prepareBuffers();
		setServerSubLink();
		setWhereClause();
		
	}

	/**
	 * Resolve and combine all parameter variable
	 * And resolve all formulas
	 * to generate the PSQL query string
	 */
	protected void setPSQLQueryWhere() {
		// Parameters are mapped to host values first, because formula resolution and preparation
		// read paramsBuff. When the query ignores predicates whose parameter is null, the buffer
		// is passed so that preparation can see those values.
		putParamToPsqlBuf();

		// resolve formula expressions in where clause
		psqlQuery.resolveFormulaWhere( paramsBuff, getJavaFormula( ) );
		// prepare where clause (input Host parameter buffer in connection layer)
		if( psqlQuery.isIgnorePredicateIfParamIsNull( ) )
			psqlQuery.prepareWhereClauseString( paramsBuff, false );
		else	
			psqlQuery.prepareWhereClauseString( null, false );
		
		// If preparation produced a different parameter set, the new pairs are mapped to host
		// values again.
		if( psqlQuery.getRepreparedStatus( ) )
			putParamToPsqlBuf();
		
		// Only one of the two strings is refreshed; the other keeps its earlier value.
		if( bResolveRpt )
			strRawPSQLQueryWhere = psqlQuery.getRawWhereClauseString( false, true );
		else
			strPSQLQueryWhere = psqlQuery.getWhereClauseString( false, getJavaFormula( ) );
	}

	/**
	 * Set the Server sublink
	 */
	protected void setServerSubLink() {
		// Server links become terms joined by " and ". Only links whose mapping name resolves to a
		// database field count, and when null parameters are ignored, links with a null value are
		// dropped. Example: links A and B give "<qualified A><op><value> and <qualified
		// B><op><value>".
		int iSize = serverLinks.size();
		boolean bFirstLink = true;
		strSubLinkWhere = "";

		for (int i = 0; i < iSize; i++) {
			DbValueComparer link = (DbValueComparer) serverLinks.elementAt(i);
			// avoid null value set to NULL
			if(psqlQuery.isIgnorePredicateIfParamIsNull() && link.value.isNull() ) continue;
			String strMapName = link.columnName;

			JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName); 
			if (entity instanceof JetUDBField) {
				String strQualifiedName = getQaulifiedName( strMapName );
				if (!bFirstLink)
					strSubLinkWhere = strSubLinkWhere.concat(" and ");
				else
					bFirstLink = false;
					
				// A plain column uses its qualified name. A composite column uses its resolved
				// expression, looked up in dbCompCols by qualified name, and falls back to the
				// qualified name when no expression is found.
				if ( !(entity instanceof JetUCompColQueryField ) ) {
					strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + link.getOperString() + getDbValueString(psqlQuery, link.value));
				}
				else {
					DbCompCol col = (DbCompCol)dbCompCols.get(strQualifiedName);
					if ( col != null ) {					
						String str = psqlQuery.resolveMappingNames(col.getExpression(), getJavaFormula( ) );
					
						strSubLinkWhere = strSubLinkWhere.concat(str + link.getOperString() + getDbValueString(psqlQuery, link.value));		
					}
					else
						strSubLinkWhere += strQualifiedName + link.getOperString() + getDbValueString(psqlQuery, link.value);
				}
			}
		}
		
		// Report row-level security terms are ORed inside one parenthesis. It opens with " ( "
		// when no link term came before, else with " and ( ". Example: link L1 with security S1
		// and S2 gives "L1 and ( S1 or S2 ) ". Date/time values get no spaces around the operator;
		// other values do.
		if(hasReportRLS){

			iSize = serverSecurity.size();
			boolean firstSec = true;
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) serverSecurity.elementAt(i);
				String strMapName = link.columnName;

				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity instanceof JetUDBField) {
					String strQualifiedName = getQaulifiedName(strMapName);
					if (bFirstLink) {
						bFirstLink = false;
						strSubLinkWhere = strSubLinkWhere.concat(" ( ");
						firstSec = false;
					}
					else
						if (!firstSec)
							strSubLinkWhere = strSubLinkWhere.concat(" or ");
						else {
							firstSec = false;
							strSubLinkWhere = strSubLinkWhere.concat(" and ( ");
						}
							
					if (!(entity instanceof JetUCompColQueryField)) {
						if ((Object) link.value instanceof DbDateTime) {
							strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + link.getOperString() + getDbValueString(psqlQuery, link.value));
						}
						else
							strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + " " + link.getOperString() + " " + getDbValueString(psqlQuery, link.value));
					}
					else {
						DbCompCol col = (DbCompCol) dbCompCols.get(strQualifiedName);
						if (col != null) {
							String str = psqlQuery.resolveMappingNames(col.getExpression(), getJavaFormula());
							if ((Object) link.value instanceof DbDateTime) {
								strSubLinkWhere = strSubLinkWhere.concat(str + link.getOperString() + getDbValueString(psqlQuery, link.value));
							}
							else
								strSubLinkWhere = strSubLinkWhere.concat(str + " " + link.getOperString() + " " + getDbValueString(psqlQuery, link.value));
						}
						else 
							if ((Object) link.value instanceof DbDateTime) {
							strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + link.getOperString() + getDbValueString(psqlQuery, link.value));
						}
						else
							strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + " " + link.getOperString() + " " + getDbValueString(psqlQuery, link.value));
					}
				}
			}
			// The closing parenthesis is added only if at least one security term opened the
			// group.
			if (!firstSec)
				strSubLinkWhere = strSubLinkWhere.concat(" ) ");
		}

		else if( sNode!=null ){
			// Without report security, the server node's condition is wrapped in parentheses and
			// ANDed after any link terms; a blank condition adds nothing.
			String strServerSecurity = sNode.getConditionString();
			if( !StringTools.nullOrAllSpaces( strServerSecurity ) ){
				if (!bFirstLink)
					strSubLinkWhere = strSubLinkWhere.concat(" and ");
				else
					bFirstLink = false;
				strSubLinkWhere = strSubLinkWhere.concat("( "+strServerSecurity+" )");
			}
		}
	}

	/**
	 * Set the Server sublink for RAW PsqlQuery
	 */
	protected void setRawServerSubLink() {
		// Each report sub-link on a database field becomes "<qualified sub column><operator>@<main
		// column>", with terms joined by " and ".
		boolean bFirstLink = true;
		strRawSubLinkWhere = "";

		for (int i = 0; i < rptServerLinks.size(); i++) {
			JetRptSubLink link = (JetRptSubLink) rptServerLinks.elementAt(i);
		
			String strMapName = link.sNSubColumn;

			JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName); 
			if (entity instanceof JetUDBField) {
				if (!bFirstLink)
					strRawSubLinkWhere = strRawSubLinkWhere.concat(" and ");
				else
					bFirstLink = false;

				//first get qualified name, then change operator
				String strQualifiedName = getQaulifiedName( strMapName );
					
				// The comparison is mirrored because the sub column moves to the left: "<=" and
				// ">=" swap, as do "<" and ">"; any other operator is kept. Example: "<" with main
				// column "Order Date" gives "<qualified>>@\"Order Date\"".
				String strOperator = link.sNOperator;
				String strRevOperator;
				if( strOperator.equals("<=") )
					strRevOperator = ">=";
				else if( strOperator.equals(">=") )	
					strRevOperator = "<=";
				else if( strOperator.equals(">") )	
					strRevOperator = "<";
				else if( strOperator.equals("<") )	
					strRevOperator = ">";
				else
					strRevOperator = strOperator;
				
				String strMainColumn = link.sNMainColumn;
				// A main column name that contains a space is wrapped in double quotes.
				if( strMainColumn.indexOf(" ") != -1 )
					strMainColumn = '"' + strMainColumn + '"';
				strRawSubLinkWhere = strRawSubLinkWhere + strQualifiedName + strRevOperator + "@" + strMainColumn;
			}
		}
	}

	/**
	 * Combine the local where clause and the subLink where clause
	 * to generate the formal where clause
	 */
	protected void setWhereClause() {
		// Joining rules: both pieces give "P and (S)"; only S gives S; only P gives P, even when P
		// is ""; with neither, null is set. Example: P "X=1" and S "Y=2" give "X=1 and (Y=2)".
		String strWhereClause = null;
		if( strPSQLQueryWhere != null ) {
			strWhereClause = strPSQLQueryWhere;
		}
		if( strSubLinkWhere != null && !strSubLinkWhere.equals("") ) {
			if( strPSQLQueryWhere == null || strPSQLQueryWhere.equals("") )
				strWhereClause = strSubLinkWhere;
			else
				strWhereClause = strWhereClause + " and (" + strSubLinkWhere + ")";
		}
			
		dbQuery.setWhereClause( strWhereClause );
	}


	/**
	 * Combine raw local where clause and raw subLink where clause
	 * to generate the formal where clause
	 */
	protected void setRawWhereClause() {
		// Same joining rules as setWhereClause, applied to the raw strings that are used when
		// bResolveRpt is set.
		String strRawWhereClause = null;
		if( strRawPSQLQueryWhere != null ) {
			strRawWhereClause = strRawPSQLQueryWhere;
		}
		if( strRawSubLinkWhere != null && !strRawSubLinkWhere.equals("") ) {
			if( strRawPSQLQueryWhere == null || strRawPSQLQueryWhere.equals("") )
				strRawWhereClause = strRawSubLinkWhere;
			else
				strRawWhereClause = strRawWhereClause + " and (" + strRawSubLinkWhere + ")";
		}
			
		dbQuery.setRawWhereClause( strRawWhereClause );
	}

	/**
	 * Get the database value in formatted string
	 * @param psqlQuery the PSQL query having parsed the parameter and formulas
	 * @param value the value to resolve
	 * @return the value as a string usable in the SQL statement
	 */
	public String getDbValueString(RptPsqlQuery psqlQuery, DbValue value) {
		// Character values go through the string conversion. Date, time and timestamp values are
		// formatted with the connection's matching format and then converted as date strings. Any
		// other value is used as its toString text.
		String strRet = value.toString();
		if ((Object) value instanceof DbChar) {
			strRet = RptPsqlQuery.convertStringString(strRet);
		}
		else if ((Object) value instanceof DbDateTime) {
			if ((Object) value instanceof DbDate)
				strRet = ((DbDateTime)(Object)value).toFormatString(jCnnt.getDateFormat());
			else if ((Object) value instanceof DbTime)
				strRet = ((DbDateTime)(Object)value).toFormatString(jCnnt.getTimeFormat());
			else if ((Object) value instanceof DbTimestamp)
				strRet = ((DbDateTime)(Object)value).toFormatString(jCnnt.getTimestampFormat());
			// A DbDateTime that is none of the three subtypes reaches this conversion with its
			// toString text.
			strRet = RptPsqlQuery.convertDateString( strRet, unvs, jCnnt, psqlQuery.getSupportInfo() );
				
		}
		
		return strRet;
	}

	/**
	 * Update sub link, for the sub report only
	 * @param theSubLinks the new sub links
	 */
	public void updateSubLink(java.util.Vector theSubLinks) throws DSException {
		// Once the statement creator exists, the sub-links are applied to queryInfo, the SQL is
		// regenerated, and the return skips the superclass update and the where rebuild.
		if(uQuery.enableSQLStmtCreator.get()&&sqlStmtCreator!=null){
			initSqlStmtCreator();
			QueryInfoBuilder.updateSubLinks( queryInfo , theSubLinks );
			String sqlString = sqlStmtCreator.getSQLStmt( queryInfo );
			dbQuery.setSqlStatement( sqlString );
			dbQuery.setUserCreatedQuery( true );
			return;
		}
		
		super.updateSubLink( theSubLinks );
		
		// Before dbQuery exists, only the superclass state changes.
		if( dbQuery == null )
			return;
		
		// Only the pieces whose input lists are non-empty are rebuilt; the combined where is
		// refreshed if either list changed it.
		if( !serverLinks.isEmpty() ) 
			setServerSubLink();
		if( !paramLinks.isEmpty() )
			setPSQLQueryWhere();
		
		if ( !serverLinks.isEmpty() || !paramLinks.isEmpty() )
			setWhereClause();
			
		// The user-defined statement is resolved again so that it picks up the current parameter
		// values.
		resolveUserDefinedStmt();
	}


	protected void prepareBuffers() throws DSException, ParseFormulaFailedException {
			// Without unions, positions follow the SQL columns; with unions, they follow the
			// parsed select columns. Example without unions: table columns x (select), y
			// (where-only), then composite c (select) take positions 1, 2 and 3. That gives
			// vecDbFields [x, c], aiDbFieldsBackIndex [0, 1, -1, 2], vecDbFieldsInLocalWhere [y]
			// and aiDbFieldsInLocalWhereBackIndex [0, -1, 1, -1].
			if (dbQuery != null 
				&& !psqlQuery.hasUnion()) {
				// it is to generate buffer according to the database columns in SQL (including for SQL columns in JDBC formulas like SupportSQL and SupportAggregation)

				//START === the total number of database columns (including the new columns created due to computed columns) in the database query
				int iTotalCol = 0;
				// Counts every column held by the fake tables, whatever their flag, to size the
				// index arrays.
				Enumeration e = dbTables.keys();
				while (e.hasMoreElements()) {
					Object okey = e.nextElement();
					UFakeTable fTable = (UFakeTable) fakeTables.get(okey);
					Vector vecCols = fTable.cols;
					iTotalCol += vecCols.size();
				}

				if (CompCols != null)
					//add composite columns
					iTotalCol += CompCols.size();

				//END === the total number of database columns (including the new columns created due to computed columns) in the database query

				//START === create buffer (we need to set the vecDbFieldsBackIndex and aiDbFieldsInLocalWhereBackIndex by the index number)
				vecDbFields = new Vector(htDbFields.size() + 1);
				// Slot 0 is unused so that indexes match 1-based result-set positions; -1 marks a
				// position that belongs to the other list.
				aiDbFieldsBackIndex = new int[iTotalCol + 1];
				for (int i = 1; i < iTotalCol + 1; i++)
					aiDbFieldsBackIndex[i] = -1;

				if (htDbFieldsInLocalWhere != null) {
					vecDbFieldsInLocalWhere = new Vector(htDbFieldsInLocalWhere.size() + 1);
					aiDbFieldsInLocalWhereBackIndex = new int[iTotalCol + 1];
					for (int i = 1; i < iTotalCol + 1; i++)
						aiDbFieldsInLocalWhereBackIndex[i] = -1;
				}

				// Positions start at 1 and follow the same dbTables key enumeration that
				// createDbQuery used to append the tables, then CompCols.
				int iColIndex = 1, idbFieldIndex = 1, idbFieldInLocalWhereIndex = 1;
				Enumeration e1 = dbTables.keys();

				while (e1.hasMoreElements()) {
					Object okey = e1.nextElement();
					UFakeTable fTable = (UFakeTable) fakeTables.get(okey);
					Vector vecCols = fTable.cols;
					int iColCount = vecCols.size();

					for (int i = 0; i < iColCount; i++) {
						UFakeColumn fColumn = (UFakeColumn) vecCols.elementAt(i);

						// Where-only columns are dropped when there is no where-field table, but
						// their position still advances.
						if (fColumn.isFldInWhere) {
							if (htDbFieldsInLocalWhere != null) {
								vecDbFieldsInLocalWhere.addElement(fColumn.name);
								aiDbFieldsInLocalWhereBackIndex[iColIndex] = idbFieldInLocalWhereIndex;
								idbFieldInLocalWhereIndex++;
							}
						} else {
							vecDbFields.addElement(fColumn.name);
							aiDbFieldsBackIndex[iColIndex] = idbFieldIndex;
							idbFieldIndex++;
						}

						iColIndex++;
					}
				}

				if (CompCols != null) {
					// add composite columns
					int iColCount = CompCols.size();
					for (int i = 0; i < iColCount; i++) {
						UFakeColumn fColumn = (UFakeColumn) CompCols.elementAt(i);

						if (fColumn.isFldInWhere) {
							if (htDbFieldsInLocalWhere != null) {
								vecDbFieldsInLocalWhere.addElement(fColumn.name);
								aiDbFieldsInLocalWhereBackIndex[iColIndex] = idbFieldInLocalWhereIndex;
								idbFieldInLocalWhereIndex++;
							}
						} else {
							vecDbFields.addElement(fColumn.name);
							aiDbFieldsBackIndex[iColIndex] = idbFieldIndex;
							idbFieldIndex++;
						}

						iColIndex++;
					}
				}
			} else if (dbQuery != null) {
				// it is to generate buffer according to the objective fields and formulas in JAVA (i.e. starting with @, without SupportSQL and SupportAggregation)

				Vector selCols = psqlQuery.vSelCols; // get all the SQL columns having been parsed
				int iSize = selCols.size();

				vecDbFields = new Vector(iSize + 1);
				aiDbFieldsBackIndex = new int[iSize + 1];

				for (int i = 0; i < iSize; i++) {
					vecDbFields.addElement(((PsqlSelColumn) selCols.elementAt(i)).getMappingName().toUpperCase());
					aiDbFieldsBackIndex[i] = i;
				}

				aiDbFieldsBackIndex[iSize] = iSize;
			}
			
			//START === from superclass
			super.prepareBuffers();
			//END === from superclass
		
			if (fmlWhere != null)
				fmlsContainer.setFormulaWhere(fmlWhere.getResourceName(), fmlWhere);
		}

	public String getFormulaWhere() {
		if (fmlWhere != null)
			return fmlWhere.getResourceName();
			
		return null;
	}
	
	public String getInnerJoinCnd() {
		return psqlQuery.getInnerJoinCnd();	
	}

	public String getWhereCnd() {
		return psqlQuery.getWhereCnd();
	}

	/** 
	 * Get the total columns by passing this method to UQuery
	 * */
	protected Vector getTotalCols() {
		// Delegates to the universe query's field list.
		return uQuery.getFields();
	}
	
	public JRColDesc[] getColDescs() {
		// Counts the select fields, plus the where-only fields when a local where exists; the
		// result is 1-based with slot 0 null, or null when there are no fields.
		int iDbFldsCount = 0;
		if (vecDbFields != null) {
			iDbFldsCount = iDbFldsCount + vecDbFields.size();
		}
		if (haveLocalWhere()) {
			iDbFldsCount = iDbFldsCount + vecDbFieldsInLocalWhere.size();
		}
		if( iDbFldsCount > 0 ) {
			JRColDesc [] ColDescs = new JRColDesc[iDbFldsCount + 1];
			
			for( int i = 1; i <= iDbFldsCount; i++ ) {
				String strFieldName ;
				// Each position takes its name from whichever list its back index points into;
				// with the example in prepareBuffers, this gives [null, x, y, c]. SQL type,
				// precision, scale and nullability come from the universe.
				if ( aiDbFieldsBackIndex[i] != -1)
					strFieldName = (String) vecDbFields.elementAt( aiDbFieldsBackIndex[i] - 1);
				else {
					//aiDbFieldsInLocalWhereBackIndex.get(i) must not be -1
					assert ( vecDbFieldsInLocalWhere != null && aiDbFieldsInLocalWhereBackIndex != null) : "Fields in formula can not be null";
					strFieldName = (String) vecDbFieldsInLocalWhere.elementAt( aiDbFieldsInLocalWhereBackIndex[i] - 1);
				}
				//set sqlType and colName
				DbColDesc coldesc =unvs.getSQLType( dataSourceName, strQueryName, strFieldName );
				ColDescs[i] = new JRColDesc( strFieldName,
									coldesc.getSqlType(),
									coldesc.getPrecision(),
									coldesc.getScale(),
									coldesc.getNullable());

			}
			return ColDescs;
		}
		else
			return null;
	}
 	 
	public String[] getSelectColNames()
	{
		JRColDesc[] cols = getColDescs();
		
		// the first element of cols[] is null, so start from 1
		if(cols!=null) {
			// Shifts the 1-based descriptors into a 0-based array of names.
			String[] names = new String[cols.length-1];
			for (int i=1; i<cols.length;i++) {
				names[i-1] = cols[i].getColName();
			}
			return names;
		}
		else
			return null;
	}
 
 	/**
 	 * return the PsqlQuery 
 	 */
 	public RptPsqlQuery getPsqlQuery()
 	{
 		return psqlQuery;
 	}
 
	public boolean metaChanged(java.sql.ResultSet rs) throws java.sql.SQLException {
		// Any user-defined statement counts as changed metadata; the result set itself is not
		// inspected.
		if( !psqlQuery.getUserDefinedQueryStmt().equals("") ){
			return true;
		}
	return false;
	}
	
	/**
	 * properly assign the object field to the data retrieved from database 
	 */
	public int[] updateColMap(java.sql.ResultSet rst) throws java.sql.SQLException 
	{
		// se2rm maps each 1-based result-set column to a 1-based expected field position, with -1
		// for unmatched columns. Each expected field takes the first still-free column that
		// matches, so each column is claimed at most once.
		ResultSetMetaData metaData = rst.getMetaData();		
		int[] se2rm = new int[metaData.getColumnCount( ) + 1];
		for (int i = 1; i < se2rm.length; i++) {
			se2rm[i] = -1;
		}
		// the expected fields
		String[] expectFlds = getSelectColNames();
		int qlfOpt = jCnnt.getQualifiedNamePattern();
		
		for (int i = 1; i < expectFlds.length+1; i++) {
			String expectFld = expectFlds[i-1];
			String columnName = null;
			String tableName = null;
			String schemaName = null;
			String catalogName = null;
			// The field is looked up among the select fields first, then among the where-only
			// fields.
			JetUQueryField qryFld = (JetUQueryField) htDbFields.get(expectFld);
			if (qryFld == null)
				qryFld = (JetUQueryField) htDbFieldsInLocalWhere.get(expectFld);
			boolean bCompColOrAlliasTabCol = false;
			if (qryFld instanceof JetUCompColQueryField) {
				bCompColOrAlliasTabCol = true;
				columnName = qryFld.colName.get(); 
			}
			else {
				// Looked up with a null query name, so this finds a universe-level field, whose
				// table, owner and qualifier are then used for matching.
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, 
					null, expectFld);
				if (entity != null) {
					JetUField uField = (JetUField) entity;
					columnName = uField.colName.get();
					JetUTableView uTable = uField.getTable();
					tableName = uTable.tableName.get();
					schemaName = uTable.owner.get();	
					catalogName = uTable.qualifier.get();
				}
 				else {
 					// Mapping field?
 					bCompColOrAlliasTabCol = true;
 					// Otherwise the name is taken as a mapping field of this query and matched by
 					// column name only.
 					JetUFldQueryField qField = (JetUFldQueryField) unvs.getResourceByName(
 									  dataSourceName, strQueryName, expectFld);
 					columnName = qField.colName.get();
 				}
			}

			for (int j = 1; j < se2rm.length; j++) {
				if (se2rm[j] == -1) {
					if (bCompColOrAlliasTabCol)
					{
						// Composite and mapping columns match on column name alone, ignoring case.
						if (columnName.equalsIgnoreCase(metaData.getColumnName(j))) {
							se2rm[j] = i;
							break;
						}
					}
					else {
						// if the result set reports a table name, use it to tell apart columns with the same name
						String tName = metaData.getTableName(j);
						// A table, schema or catalog name that the driver leaves null or blank
						// counts as a match. Schema is checked when the qualified-name pattern is
						// at least 1, catalog only when it is 2. Example: expected ID of ORDERS
						// then ID of CUSTOMERS, with result columns reporting those tables, gives
						// se2rm [-, 1, 2].
						boolean bEqual = columnName.equalsIgnoreCase(metaData.getColumnName(j))
						&& (tName==null||tName.trim().length()<1||tableName.equalsIgnoreCase(tName));
						if(bEqual&&qlfOpt>=1){
							String schName = metaData.getSchemaName(j);
							bEqual = schName==null||schName.trim().length()<1
								||schemaName.equalsIgnoreCase(schName);
						}
						if(bEqual&&qlfOpt==2){
							String catName = metaData.getCatalogName(j);
							bEqual = catName==null||catName.trim().length()<1
									||catalogName.equalsIgnoreCase(catName);
						}
						if(bEqual){
							se2rm[j] = i;
							break;
						}
					}
				}
			}
		}
		return se2rm;
	}
	/**
	 * clear the memory at the end of session
	 */
	public void clearMem(){
		// Drops the references this engine holds; afterwards, methods that read psqlQuery or
		// uQuery can't be used.
		super.clearMem();
		uQuery = null;
		psqlQuery = null;
		fmlWhere = null;
		if(htDbFieldsInLocalWhere != null)
			htDbFieldsInLocalWhere.clear();
		htDbFieldsInLocalWhere = null;
		fmlsInLocalWhere = null;
		if(vecFormulasInLocalWhere != null)
			vecFormulasInLocalWhere.clear();
		vecFormulasInLocalWhere = null;
		fakeTables = null;
		dbTables = null;
		dbCompCols = null;
		CompCols = null;
	}
	
	/**
	 * hook for printing the initial parameters; prints nothing here
	 * @see jet.universe.engine.UQueryEngine#PrintInput()
	 */
	void PrintInput(){
	}
	
	/**
	 * hook for printing the context after initialization; prints nothing here
	 * @see jet.universe.engine.UQueryEngine#PrintInitialized()
	 */
	void PrintInitialized(){
	}
	
	/**
	 * hook for printing the DbQuery object in detail; prints nothing here
	 * @see jet.universe.engine.UQueryEngine#PrintDbQuery()
	 */
	void PrintDbQuery(){
	}
	
	/**
	 * hook for printing the data loaded into buffer from the query result set; prints nothing here
	 * @see jet.universe.engine.UQueryEngine#PrintOutPut()
	 */
	void PrintOutPut(){
	}
	
	/**
	 * Set the local security policy and the server security policy
	 * @param exp the developer policy formula
	 */
	public void setSecPolicy(IExpression exp) {
		super.setSecPolicy(exp);
		
		if (psqlQuery != null) {
			Hashtable htSpecFields = new Hashtable();

			// resolve the local security
			RptPsqlNameFinder nf = new RptPsqlNameFinder(psqlQuery);
			// The policy expression is parsed against the PSQL query's names into a criteria tree
			// that has local and server parts.
			HDSWhereParser wp = new HDSWhereParser( unvs.getSingleThread()?0:10000, exp );
			CritNode node = wp.parse(nf);

			CritNode lNode = node.getLocalNode();
			// The local part becomes a RecordFilter over the mapping names it mentions. Each name
			// that is not special is registered with its SQL type; special field 0 is bound to the
			// report user name; other special codes add nothing.
			strLocalSecurity = lNode.getFormulaString();

			if( !StringTools.nullOrAllSpaces( strLocalSecurity ) )
			{					
				mpNames = DbTools.getMappingNamesInRawSql( strLocalSecurity );
				for (int i = 0; i < mpNames.size(); i++) {
					String name = (String) mpNames.elementAt(i);
					int specField = DbTools.isSpecialField(name);		
					if (specField == -1)
						htMPNameDescPairs.put(name, unvs.getSQLType(dataSourceName, strQueryName, name));		
					else if (specField == 0) 
						htSpecFields.put(new Integer(specField), rptUserName);
				}

				// The connection's date, timestamp and time formats are used when a connection
				// exists.
				if (jCnnt != null)
					secFilter = new RecordFilter(strLocalSecurity, htMPNameDescPairs, jCnnt.getDateFormat(), jCnnt.getTimestampFormat(), jCnnt.getTimeFormat());
				else
					secFilter = new RecordFilter(strLocalSecurity, htMPNameDescPairs);
			
				secFilter.setSpecFields(htSpecFields);
				secFilter.setParameters(paramsBuff);
			}

			// The server part is kept only when server sub-links are supported; setServerSubLink
			// uses it only when there is no report row-level security.
			if(  supportServerSubLink() )
				sNode = node.getServerNode();
		}		
	}			
	
	private void resolveUserDefinedStmt(){
		String udqs = psqlQuery.getUserDefinedQueryStmt();
		// An empty statement leaves dbQuery unchanged. Otherwise comments are stripped and the
		// statement is parsed using the first connection of the data source.
		if( !udqs.equals("") ){
			udqs = SqlCommentsTool.removeComments( udqs );
			Hashtable htPVPairs = new Hashtable(5),
						htPOPairs = new Hashtable(5), 
						htFVPairs = new Hashtable(5),
						htSpecFields= new Hashtable();
						
			Vector vPos = new Vector(2);

			Vector v = unvs.getDatabase(dataSourceName).getConnections(); 
			JetUJDBCConnection uc = (JetUJDBCConnection)v.elementAt( 0 );
			JetUJdbcSupportInfo spinfo = (JetUJdbcSupportInfo)uc.getSupportInfo( );

			if( FileQuery.parseStatement( udqs, htPVPairs, htPOPairs, htFVPairs, htSpecFields, vPos, unvs, 
				dataSourceName, uc, spinfo, null, rptUserName ) ){
				int last = 0, sz = vPos.size( );
				for( int i = 0; i < sz; ++i ){
					PointEx point = (PointEx) vPos.elementAt( i );
					Object o = htPOPairs.get( point );
					// Parameters found at parsed positions get their host values from paramsBuff.
					if( o instanceof JetUParameter ){
						ParamDesc p = (ParamDesc) paramsBuff.get( ((JetUParameter)o).getResourceNameInUpperCase() );
						htPVPairs.put( o, p );
					}
				}
				Set set = paramsBuff.keySet( );	
				// Every String key of paramsBuff that names a parameter of this query is also
				// bound, so parameters not found at parsed positions still get a value.
				for ( Iterator iter = set.iterator( ); iter.hasNext( ); ){
					Object element = iter.next( );
					if ( element instanceof String ){
						String parameterName = (String)element;
						JetUResourceEntity entity = unvs.getResourceByName( dataSourceName, strQueryName, parameterName );
						if ( entity instanceof JetUParameter ){
							JetUParameter jetUParameter = (JetUParameter)entity;
							ParamDesc paramDesc = (ParamDesc)paramsBuff.get( parameterName.toUpperCase() );
							htPVPairs.put( jetUParameter, paramDesc );
						}
					}
				}
				// If parsing fails, the comment-stripped statement is stored without parameter
				// resolution.
				udqs = FileQuery.getResolvedStatement( udqs, htPVPairs, htPOPairs, htFVPairs, 
						htSpecFields, vPos, unvs, dataSourceName, uc, spinfo, null );
			}
			dbQuery.setUserDefinedQueryStmt(udqs);
		}
	}
}

/**
 * Records the column keys appended to one table, in order, each flagged select or where-only; the
 * name is the table name, not the correlation name.
 */
class UFakeTable
{
	String name;
	Vector cols;
	UFakeTable(String str)
	{
		name = str;
		cols = new Vector();
	}
	public void appendColumn(String col, boolean bInWhere)
	{
		cols.addElement(new UFakeColumn(col, bInWhere));
	}
}

/**
 * One column key and whether it is needed only for the local where, which decides which index
 * array prepareBuffers fills for it.
 */
class UFakeColumn
{
	String name;
	boolean isFldInWhere;
	UFakeColumn(String str, boolean bInWhere)
	{
		name = str;
		isFldInWhere = bInWhere;
	}
}
