/*
 * Builds and runs one query over a universe resource and hands its rows to report code.
 * createEngine or a constructor resolves the queriable and its first JDBC connection. initialize
 * then sorts sublinks into server, local and parameter links, collects mapping fields into a
 * db-field table, a formula container and a parameter buffer, and prepares a local where for
 * conditions the server cannot evaluate. start checks parameters, drops duplicate local-where
 * entries and has the subclass build its DbQuery; getResultSet then opens rows from a DS driver
 * class, a result file or that DbQuery. end, closeResultSet and clearMem release what was opened.
 */
package jet.universe.engine;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
import com.mirevo.util.JRLog;

import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbQuery;
import jet.connect.DbValue;
import jet.connect.RecordFilter;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine8.core.queryengine.transform.AggInfos;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.datasource.JRColDesc;
import jet.datasource.JRExternalQueryRunner;
import jet.datasource.JRResultSet;
import jet.datasource.JRResultSetException;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.LoadUserDataSourceException;
import jet.exception.FormulaRingException;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.exception.UserException;
import jet.formula.FormulaInfo;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.VarsTable;
import jet.log.JRLogger;
import jet.report.JetRptSubLink;
import jet.rptengine.RptFormulaContainer;
import jet.server.api.SecurityContext;
import jet.universe.JetUConnection;
import jet.universe.JetUDBField;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import jet.universe.dsdriver.UDSDriver;
import jet.universe.dsdriver.UDSDriverFormatException;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.ParameterNotResolved;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.mongodb.JetUMongoConnection;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import jet.universe.resultfile.UResultFileResultSet;
import jet.util.DbValueComparer;
import jet.util.HashVector;

import toolkit.db.DbTools;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.PsqlTable;
import toolkit.db.gui.ConnectionsBroker;
import toolkit.db.gui.JdbcDatabase;
import toolkit.db.queryoptimization.ColumnInfo;
import toolkit.db.queryoptimization.ConnectionInfo;
import toolkit.db.queryoptimization.Optimizer;
import toolkit.db.queryoptimization.QueryInfo;
import toolkit.db.queryoptimization.QueryOptimizer;

/**
 * Base for the per-resource engines chosen in createEngine; subclasses supply initQuery,
 * createDbQuery, setUserDefinedSqlString, getTotalCols and getColDescs, and fill the db-field
 * vectors and back-index arrays that getColumnMap reads.
 */
public abstract class UQueryEngine {

	/**
	 * Keeps the zone locally and also passes it to the universe while one is attached; after
	 * clearMem the universe is null and only the local copy changes.
	 */
	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
		if (unvs != null)
			unvs.setUserTimeZone(userTimeZone);
	}

	private JavaFormula javaFormula = null;
	private boolean distinct = false;
	/**
	 * Precomputed formula values keyed by mapping name; getConstantFormulaValue upper-cases the
	 * name before the lookup, so the caller's table must use upper-case keys.
	 */
	Hashtable constantFV = null;

	public void setConstantFormulaValues(Hashtable cfv) {
		constantFV = cfv;
	}

	/**
	 * Returns null both when no table was set and when the name has no entry, so callers cannot
	 * tell the two cases apart.
	 */
	public DbValue getConstantFormulaValue(String mappingname) {
		if (constantFV == null)
			return null;
		return (DbValue) constantFV.get(mappingname.toUpperCase());
	}

	public void setDistinct(boolean bDistinct) {
		distinct = bDistinct;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setJavaFormula(JavaFormula jf) {
		javaFormula = jf;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	/**
	 * Same as the full constructor with no report sublinks and no psql query, so the connection
	 * always comes from the queriable itself.
	 */
	public UQueryEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, boolean bUseResultFile)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
		this(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, null, bUseResultFile, null);
	}

	public UQueryEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, Vector rptSubLinks, boolean bUseResultFile, RptPsqlQuery psqlQuery)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
		// The vectors are kept by reference, not copied; later changes made by the caller are seen
		// by initialize and the init methods.
		this.unvs = unvs;
		this.mappingFlds = mappingFlds;
		this.groupParams = groupParams;
		this.subLinks = subLinks;
		this.bUseResultFile = bUseResultFile;
		this.rptSubLinks = rptSubLinks;
		// In this base class setQuery only records both names and ignores the psql query argument.
		setQuery(dataSourceName, strQueryName, psqlQuery);
		JetUQueriable jQuery = null;
		JetUConnection cnnt = null;
		// A supplied psql query dictates its own connection; otherwise the queriable's first
		// connection is used, and a user data source without connections falls back to its
		// database's connection.
		if (psqlQuery != null)
			cnnt = psqlQuery.getUConnection();
		else {
			jQuery = this.unvs.getQueriableByResourceName(dataSourceName, strQueryName);
			JetUConnection[] cons = jQuery.getConnections();
			if (cons != null && cons.length > 0)
				cnnt = cons[0];
			else if (jQuery instanceof JetUUserDataSource)
				cnnt = unvs.getDatabase(dataSourceName).getConnection();
		}
		// Only a JDBC connection is kept in jCnnt. File queries and procedures without one fail at
		// once with the connection name, while other kinds go on with jCnnt null, which later
		// makes start skip createDbQuery unless bUseUserDataSource is set.
		if (cnnt != null && cnnt instanceof JetUJDBCConnection)
			jCnnt = (JetUJDBCConnection) cnnt;
		else {
			if (jQuery instanceof JetUFileQuery)
				throw new CannotFindEntity(true, ((JetUFileQuery) jQuery).connectionName.get());
			else if (jQuery instanceof JetUProcedure)
				throw new CannotFindEntity(true, ((JetUProcedure) jQuery).connectionName.get());
		}
		// A match on this driver class sets objectDriver, which turns off server sublinks and
		// server order-by through supportServerSubLink and supportOrderBy.
		String strJdbcDriver = jCnnt == null ? null : jCnnt.getJdbcDriver();
		if (strJdbcDriver != null && strJdbcDriver.equals("com.mirevo.jdbc.obj.ObjectDriver")) {
			objectDriver = true;
		}
	}

	/**
	 * Shortcut that records the query under the empty data source name.
	 */
	protected void setQuery(String strQueryName) {
		setQuery("", strQueryName, null);
	}

	protected void setQuery(String dataSourceName, String strQueryName, RptPsqlQuery psqlQuery) {
		this.strQueryName = strQueryName;
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Explicit connection settings replace the default connection; any argument left null is later
	 * filled from jCnnt by createJdbcDatabase and getUserSupportInfo. The object-driver check is
	 * repeated here because the driver may differ from the one seen by the constructor.
	 */
	public void setConnection(String strURL, String strUID, String strPSWD, String strJdbcDriver) {
		this.strURL = strURL;
		this.strUID = strUID;
		this.strPSWD = strPSWD;
		this.strJdbcDriver = strJdbcDriver;
		if (strJdbcDriver != null && strJdbcDriver.equals("com.mirevo.jdbc.obj.ObjectDriver")) {
			objectDriver = true;
		}

		bUseDefaultConnection = false;
	}

	/**
	 * The flag is copied onto every JdbcDatabase that createJdbcDatabase builds, including one
	 * wrapping a user Connection.
	 */
	public void setNeedCloseSettingConnection(boolean needCloseSettingConnection) {
		closeSettingConnection = needCloseSettingConnection;
	}

	public boolean needCloseSettingConnection() {
		return closeSettingConnection;
	}

	/**
	 * A user Connection wins over every URL, user or driver setting in createJdbcDatabase, and
	 * getUserSupportInfo reads metadata from it directly.
	 */
	public void setConnection(Connection userDbConnection) {
		this.userDbConnection = userDbConnection;
	}

	/**
	 * A user result set is returned unchanged by getResultSet and bypasses every query path, but
	 * only after the check that some db field is mapped.
	 */
	public void setUserResultSet(ResultSet userResultSet) {
		this.userResultSet = userResultSet;
	}

	public void setFetchSupportInfo(boolean fetchSupportInfo) {
		this.fetchSupportInfo = fetchSupportInfo;
	}

	/**
	 * A null or empty spec only clears bUseDSDriver; dsdriver and bUseCacheQuery keep earlier
	 * values. Otherwise the spec is parsed, bUseCacheQuery marks the result-file result set class,
	 * and a default driver leaves bUseDSDriver false so the normal SQL path is still used. A
	 * malformed spec becomes LoadUserDataSourceException with code 0 and an empty name.
	 */
	public void setDSDriver(String strDriver) throws LoadUserDataSourceException {
		if (strDriver == null || strDriver.equals("")) //$NON-NLS-1$
			bUseDSDriver = false;
		else
			try {
				dsdriver = new UDSDriver(strDriver);
				bUseCacheQuery = strDriver.startsWith("jrquery:/jet.universe.resultfile.UResultFileResultSet"); //$NON-NLS-1$
				bUseDSDriver = !dsdriver.isDefaultDriver();
			} catch (UDSDriverFormatException e) {
				throw new LoadUserDataSourceException(0, ""); //$NON-NLS-1$
			}
	}

	public void setExternalQueryRunner(JRExternalQueryRunner jreqRunner) {
		this.jreqRunner = jreqRunner;
	}

	/**
	 * Caching flag: initialize turns it off for hierarchical engines and for psql queries using
	 * the SQL statement creator, and initSubLink turns it off when a parameter link targets a
	 * parameter named in paramNames.
	 */
	boolean cache = false;

	/**
	 * Parameter names found in the query text by initParamNamesInQry; filled only while caching is
	 * on.
	 */
	Vector paramNames = new Vector();

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	abstract void initParamNamesInQry() throws LoadUserDataSourceException;

	public boolean isCache() {
		return cache;
	}

	protected SecurityContext secCxt = null;

	public void setSecurityContext(SecurityContext sc) {
		this.secCxt = sc;
	}

	/**
	 * Order matters: the cache decision comes before initParamNamesInQry and initSubLink, which
	 * read cache and paramNames; links are classified before initLocalWhere reads localLinks;
	 * initParamLink runs last because setParameterValue only reaches parameters already put in
	 * paramsBuff by the earlier steps. With bResolveRpt set, report sublinks replace sublinks and
	 * group and parameter links are skipped.
	 */
	public void initialize() throws CannotFindEntity, CannotFindFrmlRefFld,
			FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError, LoadUserDataSourceException, DSException {
		if (this instanceof UHDSEngine) {
			cache = false;
		} else if (this instanceof UPsqlQueryEngine) {
			JetUQuery uqry = unvs.GetQueryByResourceName(dataSourceName, strQueryName);
			if (uqry.enableSQLStmtCreator.get())
				cache = false;
		}
		if (cache) {
			initParamNamesInQry();
		}
		if (bResolveRpt == false) {
			initGroupParameters();
			initSubLink();
		} else
			initRptSubLink();

		initMappingFields();
		initLocalWhere();
		initQuery();
		if (bResolveRpt == false)
			initParamLink();
	}

	/**
	 * Sorts each sublink by the kind of resource its column names: db fields go to the server,
	 * formulas are filtered locally, parameters receive the link value. The lists are cleared
	 * first so setSubLinks can call this again without duplicates; an unknown column raises
	 * CannotFindEntity.
	 */
	protected void initSubLink() throws CannotFindEntity, SubLinkError {
		serverLinks.removeAllElements();
		localLinks.removeAllElements();
		paramLinks.removeAllElements();

		if (subLinks != null) {
			int iSize = subLinks.size();
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) subLinks.elementAt(i);
				String strMapName = link.columnName;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity == null)
					throw new CannotFindEntity(strMapName);
				if (entity instanceof JetUDBField) {
					serverLinks.addElement(link);
				} else if (entity instanceof JetUFormulaInterface) {
					localLinks.addElement(link);
				} else if (entity instanceof JetUParameter) {
					// Feeding a value into a parameter that appears in the cached query text would
					// make the cached rows stale, so caching is dropped.
					if (cache && paramNames.contains(link.columnName)) {
						cache = false;
					}
					// Only operator 0 is accepted for parameter links, because their value is
					// assigned to the parameter rather than compared against rows.
					if (link.operator != 0)
						throw new SubLinkError(link.columnName);
					paramLinks.addElement(link);
				} else
					assert false : "Unknow type of field"; //$NON-NLS-1$
			}

			// When the server cannot filter (result file, DS driver, object driver) or rows are
			// cached, every server link becomes local. The links are copied to a separate vector
			// first so serverLinks is not altered while it is being walked.
			if (!supportServerSubLink() || cache) {
				Vector vecServerToLocalLinks = new Vector();
				iSize = serverLinks.size();
				for (int i = 0; i < iSize; i++) {
					DbValueComparer link = (DbValueComparer) serverLinks.elementAt(i);
					vecServerToLocalLinks.addElement(link);
				}

				iSize = vecServerToLocalLinks.size();
				for (int i = 0; i < iSize; i++) {
					DbValueComparer link = (DbValueComparer) vecServerToLocalLinks.elementAt(i);
					serverLinks.removeElement(link);
					localLinks.addElement(link);
				}
			}
		}
	}

	/**
	 * Splits record-level security conditions: db-field conditions go to the server only when
	 * server sublinks are supported, everything else is checked locally; an unknown column raises
	 * CannotFindEntity.
	 */
	public void setRecSec(Vector recConds) throws CannotFindEntity {
		serverSecurity.removeAllElements();
		localSecurity.removeAllElements();

		if (recConds != null) {
			int iSize = recConds.size();
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) recConds.elementAt(i);
				String strMapName = link.columnName;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity == null)
					throw new CannotFindEntity(strMapName);
				if (entity instanceof JetUDBField && supportServerSubLink())
					serverSecurity.addElement(link);
				else
					localSecurity.addElement(link);
			}
		}

		// If any condition must run locally, all server conditions join it, leaving none on the
		// server; e.g. two db-field conditions plus one formula condition end as three local
		// conditions and zero server ones.
		if (localSecurity.size() > 0) {
			int iSize = serverSecurity.size();
			for (int i = 0; i < iSize; i++)
				localSecurity.addElement(serverSecurity.elementAt(i));
			serverSecurity.removeAllElements();
		}
	}

	/**
	 * Does nothing when report-level row security is on; otherwise empties mpNames and makes sure
	 * htMPNameDescPairs exists. The expression argument is not read here.
	 */
	public void setSecPolicy(IExpression exp) {
		if (hasReportRLS)
			return;
		if (mpNames == null) {
			mpNames = new Vector();
		} else
			mpNames.removeAllElements();
		if (htMPNameDescPairs == null) {
			htMPNameDescPairs = new Hashtable();
		}
	}

	/**
	 * Returns the local security filter, which also makes haveLocalWhere true when set.
	 */
	public RecordFilter getLocalSecFilter() {
		return secFilter;
	}

	public void setReportRLS(boolean b) {
		hasReportRLS = b;
	}

	/**
	 * Report-sublink counterpart of initSubLink, keyed on the sub column; the three lists are
	 * rebuilt only when report sublinks exist. A parameter link with any operator other than the
	 * first entry of DbValueComparer.strOper raises SubLinkError naming the main column.
	 */
	protected void initRptSubLink() throws CannotFindEntity, SubLinkError {
		if (rptSubLinks != null) {
			rptServerLinks = new Vector(3);
			rptLocalLinks = new Vector(3);
			rptParamLinks = new Vector(3);

			int iSize = rptSubLinks.size();
			for (int i = 0; i < iSize; i++) {
				JetRptSubLink link = (JetRptSubLink) rptSubLinks.elementAt(i);
				String strMapName = link.sNSubColumn;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity == null)
					throw new CannotFindEntity(strMapName);
				if (entity instanceof JetUDBField) {
					rptServerLinks.addElement(link);
				} else if (entity instanceof JetUFormulaInterface) {
					rptLocalLinks.addElement(link);
				} else if (entity instanceof JetUParameter) {
					if (!link.sNOperator.equals(DbValueComparer.strOper[0]))
						throw new SubLinkError(link.sNMainColumn);
					rptParamLinks.addElement(link);
				}
			}

			// Each pass moves the current first server link, so after iSize passes all of them are
			// local in their original order; e.g. links A, B, C move as A, then B, then C.
			if (!supportServerSubLink()) {
				iSize = rptServerLinks.size();
				for (int i = 0; i < iSize; i++) {
					JetRptSubLink link = (JetRptSubLink) rptServerLinks.elementAt(0);
					rptLocalLinks.addElement(link);
					rptServerLinks.removeElement(link);
				}
			}
		}
	}

	/**
	 * Replaces the sublinks and reclassifies them; haveLocalWhere is tested after initSubLink so
	 * newly local links get their formulas. Any failure is only logged, leaving the engine with
	 * whatever state the failed step reached.
	 */
	public void setSubLinks(Vector theSubLinks) throws DSException, ParseFormulaFailedException {
		subLinks = theSubLinks;

		try {
			initSubLink();
			if (haveLocalWhere())
				initLocalWhere();

		} catch (Exception e) {
			if (LOG.isErrorEnabled())
				LOG.error("", e); //$NON-NLS-1$
		}
	}

	/**
	 * Pushes each parameter link's value into its buffered parameter; a rejected value is rethrown
	 * as SubLinkError naming the link that failed, and later links are not applied.
	 */
	protected void initParamLink() throws SubLinkError {
		if (!paramLinks.isEmpty()) {
			int iSize = paramLinks.size();
			DbValueComparer link = null;
			try {
				for (int i = 0; i < iSize; i++) {
					link = (DbValueComparer) paramLinks.elementAt(i);
					setParameterValue(link.columnName, link.value);
				}
			} catch (InvalidParameterException e) {
				throw new SubLinkError(link.columnName);
			}
		}
	}

	/**
	 * Buffers only the group names that resolve to parameters, under upper-case keys and with
	 * column-role code 1; names of other kinds are skipped silently.
	 */
	protected void initGroupParameters() {
		if (groupParams != null && !groupParams.isEmpty()) {
			int iSize = groupParams.size();
			for (int i = 0; i < iSize; i++) {
				String strParamName = (String) groupParams.elementAt(i);
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strParamName);
				if (entity instanceof JetUParameter)
					putParameter(strParamName.toUpperCase(), (JetUParameter) entity, 1);
			}
		}
	}

	/**
	 * Builds the main formula container (with or without a data source name) and sorts every
	 * mapping name into db fields keyed as given, formulas, or parameters keyed in upper case.
	 * Formulas with grammar errors fail in putFormula.
	 */
	protected void initMappingFields() throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			FldNotFoundInQuery, DSException, ParseFormulaFailedException {
		int iFldCount = mappingFlds.size();
		if (dataSourceName == null) {
			fmlsContainer = new RptFormulaContainer(unvs, strQueryName);
		} else
			fmlsContainer = new RptFormulaContainer(unvs, dataSourceName, strQueryName);
		String dsName = dataSourceName;
		for (int i = 0; i < iFldCount; i++) {
			String strRscName = (String) mappingFlds.elementAt(i);
			JetUResourceEntity entity;
			if (dsName != null)
				entity = unvs.getResourceByName(dsName, strQueryName, strRscName);
			else
				entity = unvs.getResourceByName(strQueryName, strRscName);

			// A name not found in the query may still be a universe-wide parameter; any other kind
			// of match is ignored and the name then fails with CannotFindEntity.
			if (entity == null) {
				JetUResourceEntity en = unvs.getAnyResourceByName(strRscName);
				if (en != null && en instanceof JetUParameter) {
					entity = en;
				}
			}

			if (entity == null)
				throw new CannotFindEntity(strRscName);
			if (entity instanceof JetUDBField) {
				htDbFields.put(strRscName, entity);
			} else if (entity instanceof JetUFormulaInterface) {
				putFormula(fmlsContainer, strRscName, (JetUFormulaInterface) entity);
			} else if (entity instanceof JetUParameter) {
				putParameter(strRscName.toUpperCase(), (JetUParameter) entity);
			} else
				assert false : "Unknow type of field"; //$NON-NLS-1$
		}
		// Db fields and parameters referenced inside the formulas are added after the loop, so the
		// query also fetches columns that only formulas use.
		putRefFldsToBuf(fmlsContainer, htDbFields);
		putRefParamToBuf(fmlsContainer);
	}

	/**
	 * Builds a separate formula container and db-field table for conditions filtered on fetched
	 * rows; runs only when haveLocalWhere is true, and otherwise leaves both as they were.
	 */
	protected void initLocalWhere() throws QueryWhereFormulaGrammarError, CannotUseGlobalVarInFrmlWhere,
			FormulaRingException, ParseFormulaFailedException, FormulaRingException, ParseFormulaFailedException,
			CannotUseGlobalVarInFrmlWhere, CannotFindFrmlRefFld, FormulaHasGrammarError, DSException {
		if (haveLocalWhere()) {
			htDbFieldsInLocalWhere = new Hashtable();
			fmlsInLocalWhere = new RptFormulaContainer(unvs, dataSourceName, strQueryName);

			putFormulasInLocalWhereToBuffer();
			// The global-variable table passed to the parser holds only the user name, the one
			// global variable a local-where formula may use.
			VarsTable gVarTable = new VarsTable();
			gVarTable.addOnlyUserName();
			fmlsInLocalWhere.parseFormulas(true, gVarTable);
			// The table is cloned so removing USERNAME does not alter the container's own table;
			// any other global variable left over makes the where invalid.
			VarsTable table = (VarsTable) fmlsInLocalWhere.getGVarTable().clone();
			table.remove("USERNAME");
			if (table.size() != 0)
				throw new CannotUseGlobalVarInFrmlWhere();
			putFldsInLocalLinkToBuf();
			putRefFldsToBuf(fmlsInLocalWhere, htDbFieldsInLocalWhere);
			putRefParamToBuf(fmlsInLocalWhere);
		}
	}

	/**
	 * True when some condition must be evaluated on fetched rows: a local link, a local security
	 * filter, or a local security condition.
	 */
	public boolean haveLocalWhere() {
		return (!localLinks.isEmpty() || secFilter != null || !localSecurity.isEmpty());
	}

	/**
	 * Collects formulas used by local links, then by local security conditions; the names in
	 * mpNames are used only when there are no local security conditions.
	 */
	protected void putFormulasInLocalWhereToBuffer() throws FormulaHasGrammarError, QueryWhereFormulaGrammarError,
			DSException, ParseFormulaFailedException {
		if (!localLinks.isEmpty()) {
			int iSize = localLinks.size();
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) localLinks.elementAt(i);
				String strMapName = link.columnName;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity instanceof JetUFormulaInterface) {
					putFormula(fmlsInLocalWhere, strMapName, (JetUFormulaInterface) entity);
				}
			}
		}
		if (!localSecurity.isEmpty()) {
			int iSize = localSecurity.size();
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) localSecurity.elementAt(i);
				String strMapName = link.columnName;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity instanceof JetUFormulaInterface) {
					putFormula(fmlsInLocalWhere, strMapName, (JetUFormulaInterface) entity);
				}
			}
		} else {
			if (mpNames != null) {
				int iSize = mpNames.size();
				for (int i = 0; i < iSize; i++) {
					String strMapName = (String) mpNames.elementAt(i);
					JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
					if (entity instanceof JetUFormulaInterface) {
						putFormula(fmlsInLocalWhere, strMapName, (JetUFormulaInterface) entity);
					}
				}
			}
		}
	}

	/**
	 * Same walk as putFormulasInLocalWhereToBuffer but for db fields, keyed by upper-case resource
	 * name; a name used twice is stored once.
	 */
	protected void putFldsInLocalLinkToBuf() {
		if (!localLinks.isEmpty()) {
			int iSize = localLinks.size();
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) localLinks.elementAt(i);
				String strMapName = link.columnName;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity instanceof JetUDBField) {
					htDbFieldsInLocalWhere.put(entity.getResourceNameInUpperCase(), entity);
				}
			}
		}
		if (!localSecurity.isEmpty()) {
			int iSize = localSecurity.size();
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) localSecurity.elementAt(i);
				String strMapName = link.columnName;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity instanceof JetUDBField) {
					htDbFieldsInLocalWhere.put(entity.getResourceNameInUpperCase(), entity);
				}
			}
		} else {
			if (mpNames != null) {
				int iSize = mpNames.size();
				for (int i = 0; i < iSize; i++) {
					String strMapName = (String) mpNames.elementAt(i);
					JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
					if (entity instanceof JetUDBField) {
						htDbFieldsInLocalWhere.put(entity.getResourceNameInUpperCase(), entity);
					}
				}
			}
		}
	}

	/**
	 * Drops local-where formulas already present in the main container so each is evaluated once;
	 * walking from the end keeps indices valid as entries are removed.
	 */
	protected void purifyFmlsInLocalWhereCon() {
		HashVector hashFrmls = fmlsInLocalWhere.getFormulas();
		int iCount = hashFrmls.size();
		for (int i = iCount - 1; i >= 0; i--) {
			String key = (String) hashFrmls.elementAt(i);
			if (fmlsContainer.containsReal(key))
				fmlsInLocalWhere.removeFrml(key);
		}
	}

	/**
	 * Drops local-where db fields that the main table already fetches; the match is an exact key
	 * comparison, so spelling and case must agree.
	 */
	protected void purifyFldsInLocalWhereCon() throws CannotFindFrmlRefFld, FormulaHasGrammarError {
		for (Enumeration e = htDbFieldsInLocalWhere.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			JetUResourceEntity entity = (JetUResourceEntity) htDbFieldsInLocalWhere.get(key);
			if (htDbFields.containsKey(key))
				htDbFieldsInLocalWhere.remove(key);
		}
	}

	protected abstract void initQuery() throws LoadUserDataSourceException;

	/**
	 * Must run after parameter values are set, because column-type group parameters are resolved
	 * from their current internal value.
	 */
	public void initParameters() throws ParameterNotResolved, CannotFindEntity, CannotFindFrmlRefFld,
			FormulaHasGrammarError, DSException, ParseFormulaFailedException {
		putMapFldsInParamToBuff();
	}

	/**
	 * For each buffered parameter that is also a group parameter and holds a column name, that
	 * named resource is added like a mapping field. A null value raises ParameterNotResolved and
	 * an unknown name raises CannotFindEntity. Formulas also go into a temporary container so only
	 * their references are added afterwards; a parameter with a binding pulls in its bound
	 * parameter too.
	 */
	protected void putMapFldsInParamToBuff() throws ParameterNotResolved, CannotFindEntity, CannotFindFrmlRefFld,
			FormulaHasGrammarError, DSException, ParseFormulaFailedException {
		RptFormulaContainer fmlsInParamContainer = new RptFormulaContainer(unvs, dataSourceName, strQueryName);

		if (groupParams != null) {
			for (Enumeration e = paramsBuff.elements(); e.hasMoreElements();) {
				ParamDesc p = (ParamDesc) e.nextElement();

				if (groupParams.contains(p.name.toUpperCase())) {
					if (p.isColumnCal()) {
						String internalValue = p.getInternalValue();
						if (internalValue == null)
							throw new ParameterNotResolved(p.name);
						String strRscName = internalValue.toUpperCase();
						JetUResourceEntity re = unvs.getResourceByName(dataSourceName, strQueryName, strRscName);
						if (re == null) {
							if (groupParams != null && groupParams.contains(p.name.toUpperCase()))
								throw new CannotFindEntity(strRscName);
						}

						if (re instanceof JetUDBField) {
							htDbFields.put(strRscName, re);
						} else if (re instanceof JetUFormulaInterface) {
							putFormula(fmlsContainer, strRscName, (JetUFormulaInterface) re);
							putFormula(fmlsInParamContainer, strRscName, (JetUFormulaInterface) re);
						} else if (re instanceof JetUParameter) {
							putParameter(strRscName.toUpperCase(), (JetUParameter) re);
							String binding = ((JetUParameter) re).getBinding();
							if (binding != null) {
								re = unvs.getMaterialByName(dataSourceName, binding);
								putParameter(binding.toUpperCase(), (JetUParameter) re);
							}
						} else
							assert false : "Unknow type of field"; //$NON-NLS-1$
					}
				}
			}
		}
		putRefFldsToBuf(fmlsInParamContainer, htDbFields);
		putRefParamToBuf(fmlsInParamContainer);
	}

	/**
	 * Connection precedence: a user Connection; else the default connection's settings; else the
	 * explicit settings with each null filled from jCnnt. Isolation and read-only levels are
	 * merged with those of the universe connection through DbTools.
	 */
	protected JdbcDatabase createJdbcDatabase(int iIsolation, int iReadOnly) {
		if (userDbConnection != null) {
			JdbcDatabase ret = new JdbcDatabase(userDbConnection);
			ret.setNeedCloseSettingConnection(closeSettingConnection);
			return ret;
		}
		if (bUseDefaultConnection) {
			strURL = jCnnt.getURL();
			strUID = jCnnt.getUID();
			strPSWD = jCnnt.getPSWD();
			strJdbcDriver = jCnnt.getJdbcDriver();
		}

		else {
			if (strURL == null)
				strURL = jCnnt.getURL();
			if (strUID == null)
				strUID = jCnnt.getUID();
			if (strPSWD == null)
				strPSWD = jCnnt.getPSWD();
			if (strJdbcDriver == null)
				strJdbcDriver = jCnnt.getJdbcDriver();
		}
		JdbcDatabase ret = new JdbcDatabase(strURL, strUID, strPSWD, strJdbcDriver,
				toolkit.db.DbTools.mergeTransactionIsolation(jCnnt.getTransactionIsolation(), iIsolation),
				toolkit.db.DbTools.mergeReadOnly(jCnnt.getReadOnly(), iReadOnly));
		ret.setNeedCloseSettingConnection(closeSettingConnection);
		return ret;
	}

	protected abstract void createDbQuery() throws FldNotFoundInQuery, SubLinkError, LoadUserDataSourceException,
			JRUserDataSourceException, JRResultSetException;

	protected void setUserSupportInfoRptPsql() {
	}

	/**
	 * Captures the formula lists and registers each local-link formula as a where-formula in the
	 * main container; security formulas come from local security conditions, or from mpNames when
	 * there are none.
	 */
	protected void prepareBuffers() throws DSException, ParseFormulaFailedException {
		vecFormulas = fmlsContainer.getFormulas();
		if (haveLocalWhere()) {
			vecFormulasInLocalWhere = fmlsInLocalWhere.getFormulas();
			int iSize = localLinks.size();
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) localLinks.elementAt(i);
				String strMapName = link.columnName;
				JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
				if (entity instanceof JetUFormulaInterface) {
					fmlsContainer.setFormulaWhere(strMapName, (JetUFormulaInterface) entity);
				}
			}
			iSize = localSecurity.size();
			if (iSize > 0) {
				for (int i = 0; i < iSize; i++) {
					DbValueComparer link = (DbValueComparer) localSecurity.elementAt(i);
					String strMapName = link.columnName;
					JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
					if (entity instanceof JetUFormulaInterface) {
						fmlsContainer.setFormulaWhere(strMapName, (JetUFormulaInterface) entity);
					}
				}
			} else {
				if (mpNames != null) {
					for (int i = 0; i < mpNames.size(); i++) {
						String strMapName = (String) mpNames.elementAt(i);
						JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
						if (entity instanceof JetUFormulaInterface) {
							fmlsContainer.setFormulaWhere(strMapName, (JetUFormulaInterface) entity);
						}
					}
				}
			}
		}
	}

	/**
	 * The first registration of a name wins; a name already buffered is skipped, which also ends
	 * recursion when parameters refer to each other. bInGroup is stored as the column-role code; a
	 * bound parameter is buffered under its upper-case binding name with code 5.
	 */
	protected void putParameter(String strRscName, JetUParameter uParam, int bInGroup) {
		if (!paramsBuff.containsKey(strRscName)) {
			ParamDesc parameter = uParam.getParamDesc();
			parameter.setBeColumn(bInGroup);
			paramsBuff.put(strRscName, parameter);
			String binding = parameter.getBinding();
			String colName = parameter.getColumn();
			if (binding != null) {

				JetUParameter param = (JetUParameter) unvs.getMaterialByName(dataSourceName, binding);
				if (param != null) {
					parameter = param.getParamDesc();
					parameter.setBeColumn(5);
					paramsBuff.put(binding.toUpperCase(), parameter);
				}
			}
			if (bInGroup == 0 && colName != null && colName.length() > 0) {
				parameter.setBeColumn(4);
			}

			// Parameters this one refers to are buffered recursively with the default code, except
			// names that are themselves mapping fields.
			if (uParam.isReferPara()) {
				Hashtable referUParam = new Hashtable();
				uParam.getAllReferP(unvs, dataSourceName, strQueryName, referUParam);
				for (Enumeration e = referUParam.keys(); e.hasMoreElements();) {
					String name = (String) e.nextElement();
					if (!mappingFlds.contains(name.toUpperCase())) {
						putParameter(name.toUpperCase(), (JetUParameter) referUParam.get(name));
					}
				}
			}
		}
	}

	/**
	 * Registers a parameter that is not a group parameter (column-role code 0).
	 */
	protected void putParameter(String strRscName, JetUParameter uParam) {
		putParameter(strRscName, uParam, 0);
	}

	/**
	 * Unknown names are ignored silently; the name must match the buffered key exactly, which is
	 * upper case, unlike getParameter which upper-cases for the caller.
	 */
	public void setParameterValue(String strRscName, DbValue value) throws InvalidParameterException {
		ParamDesc parameter = (ParamDesc) paramsBuff.get(strRscName);
		if (parameter != null) {
			parameter.set(value);
		}
	}

	/**
	 * String form parses the value with ParamDesc's default locale; unknown names are ignored as
	 * above.
	 */
	public void setParameterValue(String strRscName, String value) throws InvalidParameterException {
		ParamDesc parameter = (ParamDesc) paramsBuff.get(strRscName);
		if (parameter != null) {
			parameter.setValue(value, ParamDesc.defaultLocale);
		}
	}

	/**
	 * Adds each db field a formula container references, keyed by its resource name when the
	 * entity is known, otherwise by the container's key; existing entries are kept. The parameter
	 * named fmlsContainer hides the field of the same name.
	 */
	protected void putRefFldsToBuf(RptFormulaContainer fmlsContainer, Hashtable htDbFields)
			throws CannotFindFrmlRefFld, FormulaHasGrammarError {
		Hashtable refFields = fmlsContainer.getRefDbFlds();

		for (Enumeration e = refFields.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			JetUResourceEntity entity = (JetUResourceEntity) refFields.get(key);
			if (entity != null)
				key = entity.getResourceName();
			if (!htDbFields.containsKey(key))
				htDbFields.put(key, entity);
		}
	}

	/**
	 * Buffers every parameter the container's formulas reference, under upper-case names; a null
	 * table means there are none.
	 */
	protected void putRefParamToBuf(RptFormulaContainer frmlContainer) throws CannotFindFrmlRefFld {
		Hashtable htRefParams = frmlContainer.getRefParameters();
		if (htRefParams == null) {
			return;
		}

		for (Enumeration e = htRefParams.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			JetUResourceEntity entity = (JetUParameter) htRefParams.get(key);
			putParameter(key.toUpperCase(), (JetUParameter) entity);
		}
	}

	/**
	 * Server-side filtering needs live SQL through an ordinary JDBC driver: no result file, no DS
	 * driver, no object driver.
	 */
	public boolean supportServerSubLink() {
		return (!bUseResultFile && !bUseDSDriver && !objectDriver);
	}

	public boolean supportOrderBy() {
		return (!bUseResultFile && !bUseDSDriver && !objectDriver);
	}

	public void setWherePortionName(String strName) {
		strWherePortionName = strName;
		strWherePortion = unvs.getWherePortion(dataSourceName, strName);
	}

	public void setWherePortionString(String strWherePortion) {
		this.strWherePortion = strWherePortion;
	}

	public JetUWherePortion getUWherePortion() {
		return unvs.getUWherePortion(dataSourceName, strWherePortionName);
	}

	public String getWherePortionString() {
		return strWherePortion;
	}

	public Vector getSubLinks() {
		return subLinks;
	}

	public Vector[] getOrderBys() {
		return aOrderBys;
	}

	public JetUJDBCConnection getConnection() {
		return jCnnt;
	}

	public String getQueryName() {
		return strQueryName;
	}

	/**
	 * Keeps the fields and sort words as a pair and, if a DbQuery already exists, pushes the built
	 * clause into it; an empty clause leaves the query's order untouched.
	 */
	public void setOrderBy(Vector mapFlds, Vector sorts) {
		aOrderBys = new Vector[] { mapFlds, sorts };
		String orderBy = prepareOrderByString(mapFlds, sorts);
		if (dbQuery != null && !orderBy.equals(""))
			dbQuery.setOrderByClause(orderBy);
	}

	/**
	 * Joins qualified names and sort words; e.g. fields A, B with sorts ASC, DESC give "qA ASC,qB
	 * DESC" after the trailing comma is cut, and an empty list gives "". Both vectors must be the
	 * same length. Without a JDBC connection it returns null.
	 */
	protected String prepareOrderByString(Vector mapFlds, Vector sorts) {
		if (jCnnt != null) {
			StringBuffer strbuf = new StringBuffer("");
			int iSize = mapFlds.size();
			for (int i = 0; i < iSize; i++) {
				String strField = (String) mapFlds.elementAt(i);
				String strSort = (String) sorts.elementAt(i);
				String strQualifiedName = getQaulifiedName(strField);
				strbuf.append(strQualifiedName);
				strbuf.append(" ");
				strbuf.append(strSort);
				strbuf.append(",");
			}
			String orderby = strbuf.toString();
			if (orderby.length() > 0)
				orderby = orderby.substring(0, orderby.length() - 1);
			return orderby;
		} else
			return null;
	}

	/**
	 * Prefers support info read from the user's own connection; getUserSupportInfo returns null
	 * unless fetchSupportInfo is on, in which case the universe connection's info is used.
	 */
	protected JetUSupportInfo getSupportInfo() {
		JetUJdbcSupportInfo ret = getUserSupportInfo();
		if (ret != null)
			return ret;
		return jCnnt.getSupportInfo();
	}

	/**
	 * Turns a mapping name into a qualified, quoted column reference. The material is tried first
	 * and the query resource when that is not a db field. Alias tables use their correlation name,
	 * plain tables the connection's qualification pattern, query fields their table alias, and
	 * Hive connections or other field kinds only the column. A non-field name trips an assertion
	 * and yields null when assertions are off.
	 */
	protected String getQaulifiedName(String strMapName) {
		int qlfOpt = jCnnt.getQualifiedNamePattern();
		JetUSupportInfo suppInfo = getSupportInfo();
		String strExtraNameChar = suppInfo.getExtraNameChar();
		String strQuoteChar = suppInfo.getQuoteChar();
		String strExtraKeywords = suppInfo.getExtraKeywords();

		JetUResourceEntity entity = unvs.getMaterialByName(dataSourceName, strMapName);
		if (entity == null || !(entity instanceof JetUDBField))
			entity = unvs.getResourceByName(dataSourceName, strQueryName, strMapName);
		String strQualifiedName;
		if (entity != null && entity instanceof JetUDBField) {
			JetUDBField dbFld = (JetUDBField) entity;
			String strColumnName = dbFld.getFldName();
			boolean bHive = jCnnt.isHive();
			if (entity instanceof JetUField && !bHive) {
				JetUTableView table = dbFld.getTable();
				String strQualifier = table.getQualifier();
				String strOwner = table.getOwner();
				String strTableName = null;
				if (table.isAlias()) {
					strTableName = RptPsqlTools.UTableToPsqlTable(table, false).getCorrelationName();
					strQualifiedName = DbTools.quotedWhenNeed(strTableName, strExtraNameChar, strQuoteChar,
							strExtraKeywords) + "."
							+ DbTools.quotedWhenNeed(strColumnName, strExtraNameChar, strQuoteChar, strExtraKeywords);
				} else {
					strTableName = table.getTableName();
					strQualifiedName = PsqlTable.getQaulifiedName(qlfOpt, strQualifier, strOwner, strTableName,
							table.getResourceName(), strExtraNameChar, strQuoteChar, strExtraKeywords, null) + "."
							+ DbQuery.quotedWhenNeed(strColumnName, strExtraNameChar, strQuoteChar, strExtraKeywords);
				}
			} else if (entity instanceof JetUFldQueryField && !bHive) {
				JetUFldQueryField fldQryFld = (JetUFldQueryField) dbFld;
				String strTableAlias = fldQryFld.getTableAlias();
				strQualifiedName = DbQuery.quotedWhenNeed(strTableAlias, strExtraNameChar, strQuoteChar,
						strExtraKeywords) + "."
						+ DbQuery.quotedWhenNeed(strColumnName, strExtraNameChar, strQuoteChar, strExtraKeywords);
			} else
				strQualifiedName = DbQuery.quotedWhenNeed(strColumnName, strExtraNameChar, strQuoteChar,
						strExtraKeywords);// for column
			return strQualifiedName;
		} else {
			if (entity == null)
				assert false : "Can not find entity";
			else
				assert false : "mapping name is not a JetUDBField"; //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * Every buffered parameter must have a value before the query runs; the first one without one
	 * raises ParameterNotResolved.
	 */
	protected void checkParameters() throws ParameterNotResolved {
		for (Enumeration e = paramsBuff.elements(); e.hasMoreElements();) {
			ParamDesc p = (ParamDesc) e.nextElement();
			if (p.getInternalValue() == null)
				throw new ParameterNotResolved(p.name);
		}
	}

	/**
	 * Duplicates are pruned before createDbQuery so the local-where buffers do not repeat columns
	 * already mapped; prepareBuffers follows createDbQuery, and the user SQL is applied last.
	 * Without a JDBC connection or user data source no DbQuery is built, so _getResultSet leaves
	 * rs untouched.
	 */
	public void start() throws ParameterNotResolved, FldNotFoundInQuery, SubLinkError, CannotFindFrmlRefFld,
			FormulaHasGrammarError, LoadUserDataSourceException, JRUserDataSourceException, JRResultSetException,
			DSException, ParseFormulaFailedException {
		if (bResolveRpt == false) {

			checkParameters();
		}

		if (haveLocalWhere()) {
			purifyFmlsInLocalWhereCon();
			purifyFldsInLocalWhereCon();
		}

		if (jCnnt != null || bUseUserDataSource) {
			setUserSupportInfoRptPsql();
			createDbQuery();
			prepareBuffers();
			setUserDefinedSqlString();
		}
	}

	protected abstract void setUserDefinedSqlString() throws DSException;

	/**
	 * Reads support info only when fetchSupportInfo is set: from the user Connection, or from a
	 * broker connection built from explicit settings (nulls filled from jCnnt) and freed
	 * afterwards. Failures are logged at debug level and give null; with the default connection
	 * nothing is fetched.
	 */
	public JetUJdbcSupportInfo getUserSupportInfo() {
		JetUJdbcSupportInfo suppInfo = null;
		if (fetchSupportInfo && userDbConnection != null) {
			suppInfo = new JetUJdbcSupportInfo();
			suppInfo.fetchJDBCSupportInfo(userDbConnection);
		} else if (fetchSupportInfo && !bUseDefaultConnection) {
			if (strURL == null)
				strURL = jCnnt.getURL();
			if (strUID == null)
				strUID = jCnnt.getUID();
			if (strPSWD == null)
				strPSWD = jCnnt.getPSWD();
			if (strJdbcDriver == null)
				strJdbcDriver = jCnnt.getJdbcDriver();
			try {
				Connection dbcon = ConnectionsBroker.getConnection(strURL, strUID, strPSWD,
						strJdbcDriver, jCnnt.getTransactionIsolation(), jCnnt.getReadOnly());
				if (dbcon != null) {
					suppInfo = new JetUJdbcSupportInfo();
					suppInfo.fetchJDBCSupportInfo(dbcon);
					ConnectionsBroker.freeConnection(dbcon);
				}
			} catch (Exception e) {
				LOG.debug(e);
			}
		}
		return suppInfo;
	}

	/**
	 * Copies new values onto existing sublinks by position, only when both lists have the same
	 * size and the column names match at that position; links are not reclassified. Parameter
	 * links are then reapplied and a rejected value is ignored.
	 */
	public void updateSubLink(Vector theSubLinks) throws DSException {
		if (theSubLinks == null)
			return;
		int theiSize = theSubLinks.size();
		int iSize = subLinks.size();
		if (theiSize == iSize) {
			for (int i = 0; i < iSize; i++) {
				DbValueComparer link = (DbValueComparer) subLinks.elementAt(i);
				DbValueComparer theLink = (DbValueComparer) theSubLinks.elementAt(i);
				if (link.columnName.equals(theLink.columnName))
					link.value = theLink.value;
			}
		}

		try {
			initParamLink();
		} catch (SubLinkError EParam) {
		}

	}

	/**
	 * A result set owned by the DbQuery is left for the DbQuery to close. The SQL text is saved
	 * before the DbQuery closes so getSqlStatement still answers afterwards, and bStarted is
	 * cleared so a second call does not close it again.
	 */
	public void end() throws SQLException {
		if (rs != null && (dbQuery == null || dbQuery.getRS() != rs)) {
			try {
				rs.close();
				rs = null;
			} catch (Exception e) {
				rs = null;
			}
		}

		if (dbQuery != null && bStarted)
		{
			bStarted = false;
			if (sqlStatement == null || sqlStatement.trim().length() <= 0)
				sqlStatement = dbQuery.getSqlStatement(true);

			try {
				dbQuery.close();
				dbQuery = null;
				rs = null;
			} catch (Exception EQ) {
				dbQuery = null;
				rs = null;
				if (LOG.isErrorEnabled())
					LOG.error("", EQ);
			}
		}
		// Hands the current result set back to the external runner that supplied it.
		if (jreqRunner != null && bRunnerStart)
			jreqRunner.releaseResultSet(rs);
	}

	/**
	 * Closes only a result set that the DbQuery does not own, leaving the DbQuery open for reuse.
	 */
	public void closeResultSet() throws SQLException {
		if (rs != null && (dbQuery == null || dbQuery.getRS() != rs)) {
			try {
				rs.close();
				rs = null;
			} catch (Exception e) {
				rs = null;
			}
		}
	}

	/**
	 * Only formulas whose parse succeeded are added; any other raises FormulaHasGrammarError
	 * naming the resource.
	 */
	protected void putFormula(RptFormulaContainer fmlsContainer, String strRscName, JetUFormulaInterface fmlinterface)
			throws FormulaHasGrammarError, DSException, ParseFormulaFailedException {
		FormulaInfo formulainfo = fmlinterface.getFormulaInfo();
		if (formulainfo.parseOK) {
			fmlsContainer.putFormula(strRscName, fmlinterface);
			return;
		}
		throw new FormulaHasGrammarError(strRscName);
	}

	/**
	 * Switches on result-file mode, which disables server sublinks and order-by, so it must be
	 * called before initialize for links to be moved to local.
	 */
	public void setResultFile(File flResultFile) {
		this.flResultFile = flResultFile;
		bUseResultFile = true;
	}

	/**
	 * Refreshes the saved text while a DbQuery exists; after end the last saved text is returned.
	 */
	public String getSqlStatement() {
		if (dbQuery != null)
			sqlStatement = dbQuery.getSqlStatement(true);
		return sqlStatement;
	}

	/**
	 * Unlike getSqlStatement, returns the empty string once no DbQuery exists.
	 */
	public String getRawSqlStatement() {
		if (dbQuery != null)
			return dbQuery.getSqlStatement(false);
		return "";
	}

	/**
	 * Replacing a different result set closes the old one and refreshes the DbQuery; passing the
	 * same object only reassigns it.
	 */
	public void setResultSet(ResultSet rs) {
		if (this.rs != null && this.rs != rs) {
			try {
				this.rs.close();
			} catch (Exception e) {
				if (LOG.isErrorEnabled())
					LOG.error("", e);
			}
			if (dbQuery != null)
				dbQuery.refresh();
		}
		this.rs = rs;
	}

	protected JetUUniverse unvs;
	protected String strQueryName;
	protected String dataSourceName = "";
	protected Vector mappingFlds;
	protected Vector groupParams;
	protected Vector subLinks;
	protected Vector rptSubLinks;
	protected Vector[] aOrderBys;
	protected String strWherePortion; // where condition
	protected String strWherePortionName; // where condition's name
	protected String orderBy;
	/**
	 * Null when the resource has no JDBC connection; many methods here call it without a null
	 * check and so need one.
	 */
	protected JetUJDBCConnection jCnnt = null; // JDBC Connection

	/**
	 * Db fields the query must fetch, keyed by mapping or resource name.
	 */
	protected Hashtable htDbFields = new Hashtable();
	protected RptFormulaContainer fmlsContainer = null;

	protected Hashtable htDbFieldsInLocalWhere = null;
	protected RptFormulaContainer fmlsInLocalWhere = null;

	/**
	 * Filled by subclasses; each back-index array is indexed by 1-based result column and holds a
	 * 1-based position in its vector or -1, as read by getColumnMap.
	 */
	protected Vector vecDbFields = null;
	protected int[] aiDbFieldsBackIndex = new int[0];
	protected Vector vecDbFieldsInLocalWhere = null;
	protected int[] aiDbFieldsInLocalWhereBackIndex = new int[0];

	protected HashVector vecFormulas = null;
	protected HashVector vecFormulasInLocalWhere = null;

	/**
	 * Parameter descriptions keyed by upper-case name; the first registration of a name is kept.
	 */
	protected Hashtable paramsBuff = new Hashtable();

	protected Vector serverLinks = new Vector();
	protected Vector localLinks = new Vector();
	protected Vector paramLinks = new Vector();
	protected Vector rptServerLinks = null;
	protected Vector rptLocalLinks = null;
	protected Vector rptParamLinks = null;

	protected String strURL = null;
	protected String strUID = null;
	protected String strPSWD = null;
	protected String strJdbcDriver = null;
	private String jndiName = null;

	/**
	 * True until setConnection is called; chooses between the universe connection's settings and
	 * the explicit ones.
	 */
	protected boolean bUseDefaultConnection = true;
	/**
	 * Set when _getResultSet runs the DbQuery itself; gates the close in end and clearMem.
	 */
	protected boolean bStarted = false;

	private static JRLogger LOG = JRLogger.getLogger(UQueryEngine.class.getName());

	protected DbQuery dbQuery = null;
	protected ResultSet rs = null;

	protected File flResultFile = null;
	protected boolean bUseResultFile = false;

	protected boolean bUseDSDriver = false;
	protected boolean bUseCacheQuery = false;
	protected UDSDriver dsdriver = null;

	protected boolean bUseUserDataSource = false;
	/**
	 * Set when the external runner supplied the rows, so end releases them through it.
	 */
	protected boolean bRunnerStart = false;
	protected JRExternalQueryRunner jreqRunner = null;
	private boolean objectDriver = false;
	/**
	 * Holds the SQL set by setSQLStatement, or the last text read from the DbQuery.
	 */
	protected String sqlStatement = ""; // save sql statement user defined
	/**
	 * Once true, _getResultSet overwrites the DbQuery's SQL with sqlStatement before running it.
	 */
	private boolean sqlStatementSet = false;
	protected transient int[] dbBufferInfo = null;

	protected Connection userDbConnection = null;
	protected ResultSet userResultSet = null;
	private boolean fetchSupportInfo = false;
	int id;

	protected boolean bResolveRpt = false;
	protected Vector serverSecurity = new Vector();
	protected Vector localSecurity = new Vector();
	protected boolean hasReportRLS;
	protected String strLocalSecurity;

	protected Vector mpNames = new Vector();
	protected Hashtable htMPNameDescPairs;
	protected RecordFilter secFilter;

	protected String userTimeZone = "";

	protected String rptUserName;
	protected String pushDownWhereString;
	protected JdbcDriversConfig jdbcDriversConfig;
	private boolean closeSettingConnection;

	/**
	 * The text is applied only when the DbQuery runs in _getResultSet, not through the external
	 * runner.
	 */
	public void setSQLStatement(String sqlStatement) {
		this.sqlStatementSet = true;
		this.sqlStatement = sqlStatement;
	}

	public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig) {
		this.jdbcDriversConfig = jdbcDriversConfig;
	}

	AggInfos aggInfos = null;

	public void setAggInfos(AggInfos agginfos) {
		this.aggInfos = agginfos;
	}

	/**
	 * When a JNDI name is set, the custom optimizer receives it with the user and password instead
	 * of driver and URL.
	 */
	public void setJNDIdatasource(String strJNDI, String strUID, String strPSWD) {
		this.jndiName = strJNDI;
		this.strUID = strUID;
		this.strPSWD = strPSWD;
	}

	public void setAttributeContainer(AttributeContainer attributeContainer) {
		this.attributeContainer = attributeContainer;
	}

	public AttributeContainer getAttributeContainer() {
		return attributeContainer;
	}

	/**
	 * Collects alias names and field indexes of relational fields only, for the custom optimizer;
	 * an attribute container must be set before this runs.
	 */
	private ArrayList buildColumnInfos() {
		JDSDataField[] dbfields = attributeContainer.getAllDBFields();
		ArrayList columnInfos = new ArrayList(dbfields.length);
		for (int i = 0; i < dbfields.length; i++) {
			if (dbfields[i] instanceof JRdbDataField) {
				JRdbDataField dataField = (JRdbDataField) dbfields[i];
				columnInfos.add(new ColumnInfo(dataField.getAliasName(), dataField.getFieldIndex()));
			}
		}
		return columnInfos;
	}

	private AttributeContainer attributeContainer = null;

	Hashtable reportFormulas = null;

	public void setReportLevelFormula(Hashtable reportFormulas) {
		this.reportFormulas = reportFormulas;
	}

	/**
	 * Base engines report no metadata change; subclasses may override.
	 */
	public boolean metaChanged(ResultSet rs) throws SQLException {
		return false;
	}

	public int[] updateColMap(ResultSet rs) throws SQLException {
		return null;
	}

	protected abstract Vector getTotalCols();

	public abstract JRColDesc[] getColDescs();

	/**
	 * Lists one column description per 0-based field position, taking names from mapping db fields
	 * first and local-where db fields second. Psql engines count both vectors; others use
	 * getTotalCols. E.g. total 2 with back indices 2 and 1: the first column puts null then B,
	 * giving [null, B]; the second overwrites slot 0, giving [A, B].
	 */
	public Vector getColumnMap()
	{
		int iTotalCol = 0;
		if (this instanceof UPsqlQueryEngine) {
			iTotalCol = vecDbFields.size();
			if (haveLocalWhere())
				iTotalCol += vecDbFieldsInLocalWhere.size();
		} else
			iTotalCol = getTotalCols().size();

		Vector vecColDescs = new Vector();
		String strFieldName = null;
		DbColDesc coldesc = null;
		int index = 0;
		for (int i = 1; i <= iTotalCol; i++) {
			strFieldName = null;

			if (aiDbFieldsBackIndex[i] != -1) {
				strFieldName = (String) vecDbFields.elementAt(aiDbFieldsBackIndex[i] - 1);
				index = aiDbFieldsBackIndex[i] - 1;
			} else if (haveLocalWhere()) {
				strFieldName = (String) vecDbFieldsInLocalWhere.elementAt(aiDbFieldsInLocalWhereBackIndex[i] - 1);
				index = aiDbFieldsInLocalWhereBackIndex[i] - 1;
			}

			if (strFieldName != null) {
				coldesc = unvs.getSQLType(dataSourceName, strQueryName, strFieldName);
				coldesc.setColName(strFieldName);

				// Positions may come out of order, so missing slots are padded with null and
				// earlier slots overwritten in place.
				if (index == vecColDescs.size())
					vecColDescs.add(coldesc);
				else if (index > vecColDescs.size()) {
					int size = vecColDescs.size();
					for (int addedNullIndex = 0; addedNullIndex < (index - size); addedNullIndex++) {
						vecColDescs.add(null);
					}
					vecColDescs.add(coldesc);
				} else
					vecColDescs.setElementAt(coldesc, index);
			}
		}

		return vecColDescs;
	}

	/**
	 * Returns one description per formula, main formulas first and local-where formulas second; a
	 * name in both yields the same DbColDesc object twice. Constant formulas are marked so.
	 */
	public Vector getFmlsColDescs()
	{
		Vector vColDescs = new Vector(5);
		Hashtable extColDescs = new Hashtable();
		if (vecFormulas != null && vecFormulas.size() != 0) {
			for (Enumeration e = vecFormulas.keys(); e.hasMoreElements();) {
				String s = (String) e.nextElement();
				JetRptFormula f = (JetRptFormula) vecFormulas.get(s);
				DbColDesc desc = (DbColDesc) extColDescs.get(s);
				if (desc == null) {
					desc = f.getColDesc();
					desc.setColName(s);
					extColDescs.put(s, desc);
				}
				if (f.isConstant()) {
					desc.setConstant(true);
				}
				vColDescs.addElement(desc);
			}
		}
		if (vecFormulasInLocalWhere != null && vecFormulasInLocalWhere.size() != 0) {
			for (Enumeration e = vecFormulasInLocalWhere.keys(); e.hasMoreElements();) {
				String s = (String) e.nextElement();
				JetRptFormula f = (JetRptFormula) vecFormulasInLocalWhere.get(s);
				DbColDesc desc = (DbColDesc) extColDescs.get(s);
				if (desc == null) {
					desc = f.getColDesc();
					desc.setColName(s);
					extColDescs.put(s, desc);
				}
				if (f.isConstant()) {
					desc.setConstant(true);
				}
				vColDescs.addElement(desc);
			}
		}
		return vColDescs;
	}

	// Garbage Clearing
	public void clearMem() {
		unvs = null;

		mappingFlds = null;

		orderBy = null;

		subLinks = null;

		if (htDbFields != null) {
			htDbFields.clear();
		}
		htDbFields = null;

		fmlsContainer = null;

		if (paramsBuff != null) {
			paramsBuff.clear();
		}
		paramsBuff = null;

		if (vecDbFields != null) {
			vecDbFields.removeAllElements();
		}
		vecDbFields = null;

		if (vecFormulas != null) {
			vecFormulas.clear();
		}
		vecFormulas = null;

		if (dbQuery != null && bStarted) {
			try {
				end();
			} catch (Exception e) {
				LOG.debug(e);
			}
		}
		rs = null;

		jCnnt = null;
	}

	/**
	 * Uses the empty data source name and no report sublinks.
	 */
	public static UQueryEngine createEngine(JetUUniverse unvs, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, boolean bUseResultFile)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, CannotFindQuery, SubLinkError {
		return createEngine(unvs, "", strQueryName, mappingFlds, groupParams, subLinks, bUseResultFile);
	}

	/**
	 * Uses no report sublinks and no psql query.
	 */
	public static UQueryEngine createEngine(JetUUniverse unvs, String dataSourceName, String strQueryName,
			Vector mappingFlds, Vector groupParams, Vector subLinks, boolean bUseResultFile)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, CannotFindQuery, SubLinkError {
		return createEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, null, bUseResultFile,
				null);
	}

	/**
	 * Uses the empty data source name and no psql query.
	 */
	public static UQueryEngine createEngine(JetUUniverse unvs, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, Vector rptSubLinks, boolean bUseResultFile)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, CannotFindQuery, SubLinkError {
		return createEngine(unvs, "", strQueryName, mappingFlds, groupParams, subLinks, rptSubLinks, bUseResultFile,
				null);
	}

	/**
	 * Picks the subclass by queriable kind. A psql query's own connection is preferred over the
	 * queriable's first one, and a Mongo connection on a query selects the Mongo engine. An
	 * unknown kind returns null; a missing queriable raises CannotFindQuery.
	 */
	public static UQueryEngine createEngine(JetUUniverse unvs, String dataSourceName, String strQueryName,
			Vector mappingFlds, Vector groupParams, Vector subLinks, Vector rptSubLinks, boolean bUseResultFile,
			RptPsqlQuery demandPsqlQuery)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
			CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
			QueryWhereFormulaGrammarError, FldNotFoundInQuery, CannotFindQuery, SubLinkError {
		UQueryEngine engine = null;
		JetUQueriable uQuery = unvs.getQueriableByResourceName(dataSourceName, strQueryName);

		JetUConnection[] cnnts = (demandPsqlQuery == null && uQuery != null) ? uQuery.getConnections() : null;
		JetUConnection cnnt = (demandPsqlQuery == null) ? null : demandPsqlQuery.getUConnection();
		if (cnnt == null && cnnts != null && cnnts.length > 0)
			cnnt = cnnts[0];
		if (uQuery != null) {
			if (uQuery instanceof JetUQuery) {
				if (cnnt != null && (Object) cnnt instanceof JetUMongoConnection) {
					engine = new UMongoEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
							rptSubLinks, bUseResultFile, demandPsqlQuery);
				} else {
					engine = new UPsqlQueryEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
							rptSubLinks, bUseResultFile, demandPsqlQuery);
				}
			} else if (uQuery instanceof JetUFileQuery) {
				engine = new UFileQueryEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
						rptSubLinks, bUseResultFile);
			} else if (uQuery instanceof JetUProcedure) {
				engine = new UProcedureEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
						bUseResultFile);
			} else if (uQuery instanceof JetUUserDataSource) {
				engine = new UUDSEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
						bUseResultFile);
			} else if (uQuery instanceof JetUHierDataSource) {
				engine = new UHDSEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
						bUseResultFile);
			}
			return engine;
		} else {
			throw new CannotFindQuery(strQueryName);
		}
	}

	/**
	 * Empty hooks, kept so call sites compile.
	 */
	void PrintInput() {
	}

	void PrintInitialized() {
	}

	void PrintParameters() {
	}

	void PrintOrderBy(Vector mapFlds, Vector sorts) {
	}

	void PrintServerSubLink(String where) {
	}

	void PrintDbQuery() {
	}

	void PrintOutPut() {
	}

	public void setID(int id) {
		this.id = id;
	}

	/**
	 * The id set by setID tells engines apart in logs.
	 */
	public String toString() {
		return super.toString() + '@' + id;
	}

	public DbQuery getDBQuery() {
		return dbQuery;
	}

	public boolean isMirevoOOJDBCDriver() {
		return objectDriver;
	}

	/**
	 * Delegates to the formula container; a UserException is logged and null returned.
	 */
	public HashVector checkDAG(Frame frame, Hashtable formulaToSection, Vector groupOrder, Hashtable parameters) {
		HashVector ret = null;
		try {
			ret = fmlsContainer.checkDAG(frame, formulaToSection, groupOrder, parameters);
		} catch (UserException ue) {
			if (JRLog.isError(2))
				JRLog.error(2, ue);
		}
		return ret;
	}

	public Hashtable getFormulaToSection() {
		return fmlsContainer.getFormulaToSection();
	}

	public void setDbBufferInfo(int[] dbBufferInfo) {
		this.dbBufferInfo = dbBufferInfo;
	}

	public void setResolveRpt(boolean b) {
		this.bResolveRpt = b;
	}

	/**
	 * Also forwards the name to the subclass's psql query or hierarchical data source before
	 * storing it here.
	 */
	public void setRptUserName(String name) {
		if (this instanceof UPsqlQueryEngine)
			((UPsqlQueryEngine) this).psqlQuery.setRptUserName(name);
		else if (this instanceof UHDSEngine)
			((UHDSEngine) this).uHDS.setRptUserName(name);
		this.rptUserName = name;
	}

	public String getRptUserName() {
		return this.rptUserName;
	}

	public void setAddtionWhereString(String pushDownWhereString) {
		this.pushDownWhereString = pushDownWhereString;
	}

	/**
	 * Returns null when no db field is mapped anywhere. Otherwise the order is: user result set,
	 * an existing rs, a DS driver class loaded by name that must implement JRResultSet, a result
	 * file read through getColumnMap, or _getResultSet. SQL, class and parameter-format errors
	 * call end before rethrowing; other exceptions pass through without it.
	 */
	public ResultSet getResultSet()
			throws SQLException, ClassNotFoundException, LoadUserDataSourceException, ParameterFormatInvalid,
			DSException {
		try {
			long start = 0;
			if (htDbFields.isEmpty() && (htDbFieldsInLocalWhere == null || htDbFieldsInLocalWhere.isEmpty()))
				return null;
			ResultSet ret;
			if (userResultSet != null)
				ret = userResultSet;
			else {
				if (rs == null)
					if (bUseDSDriver) {
						JRColDesc[] colDescs = getColDescs();
						if (colDescs != null) {
							String strClassName = null;
							String[] strParams = null;
							try {
								strClassName = dsdriver.getClassName();
								strParams = dsdriver.getParams();
								Class clsDataSource = Class.forName(strClassName);
								Object oDataSource = clsDataSource.newInstance();
								if (!(oDataSource instanceof JRResultSet))
									throw new LoadUserDataSourceException(0, strClassName);

								rs = (ResultSet) oDataSource;
								((JRResultSet) rs).initialize(colDescs, strParams);
							} catch (ClassNotFoundException e) {
								throw new LoadUserDataSourceException(1, strClassName);
							} catch (InstantiationException e) {
								throw new LoadUserDataSourceException(2, strClassName);
							} catch (IllegalAccessException e) {
								throw new LoadUserDataSourceException(3, strClassName);
							}
						}
					} else if (bUseResultFile) {
						Vector colMap = getColumnMap();
						rs = new UResultFileResultSet(flResultFile, colMap);
					} else
						_getResultSet();
				ret = rs;

			}
			return ret;
		} catch (SQLException e) {
			end();
			throw e;
		} catch (ClassNotFoundException e) {
			end();
			throw e;
		} catch (ParameterFormatInvalid e) {
			end();
			throw e;
		}
	}

	/**
	 * With an external runner the SQL is handed over and bRunnerStart set. Otherwise bStarted is
	 * set and the user SQL applied, and a configured optimizer may cancel the query or rewrite the
	 * SQL and column indexes. Optimizer creation failure raises code 2151, cancellation code 2150
	 * with its message; a JRStopEngineException leaves rs as it was.
	 */
	protected void _getResultSet() throws SQLException, ClassNotFoundException, ParameterFormatInvalid, DSException {
		if (dbQuery != null) {
			if (jreqRunner != null) {
				rs = jreqRunner.getResultSet(dbQuery.getSqlStatement(true));
				bRunnerStart = true;
			} else {
				bStarted = true;
				if (sqlStatementSet) {
					dbQuery.setSqlStatement(sqlStatement);
				}
				if (jCnnt != null) {
					String sOptimizer = jCnnt.customQueryOptimizer.get();
					if (sOptimizer != null && sOptimizer.trim().length() > 0) {
						QueryOptimizer optimizer = null;
						try {
							optimizer = unvs.createCustomQueryOptimzer(dataSourceName);
						} catch (Exception e) {
							throw new DSException(2151, new Object[0], e);
						}
						ConnectionInfo conInfo = null;
						if (jndiName != null) {
							conInfo = new ConnectionInfo(jndiName, strUID, strPSWD);
						} else {
							conInfo = new ConnectionInfo(strJdbcDriver, strURL, strUID, strPSWD);
						}
						Optimizer ret = optimizer
								.optimizeQuery(new QueryInfo(dbQuery.getSqlStatement(), rptUserName, conInfo,
										buildColumnInfos()));

						if (ret.shouldBeCanceled()) {
							throw new DSException(2150, new Object[] { ret.getCancelMessage() });
						}
						// The rewritten SQL is marked user-created and each returned column index
						// is written back to the matching relational field by alias.
						dbQuery.setSqlStatement(ret.getOptimizedSqlString());
						dbQuery.setUserCreatedQuery(true);
						List colInfos = ret.getColumnInfos();
						int iSize = colInfos.size();
						for (int i = 0; i < iSize; i++) {
							ColumnInfo info = (ColumnInfo) colInfos.get(i);
							Object dbfield = attributeContainer.getElementByAliasName(info.getMappingName());
							if (dbfield instanceof RdbDataField) {
								((RdbDataField) dbfield).setFieldIndex(info.getColumnIndex());
							}
						}
					}

				}
				try {
					rs = dbQuery.getResultSet();
				} catch (JRStopEngineException e) {
				}

			}
		}
	}

	public Vector getDbFlds() {
		return vecDbFields;
	}

	public int[] getDbFldsBackIndex() {
		return aiDbFieldsBackIndex;
	}

	public Vector getDbFldsInLocalWhere() {
		return vecDbFieldsInLocalWhere;
	}

	public int[] getDbFldsInLocalWhereBackIndex() {
		return aiDbFieldsInLocalWhereBackIndex;
	}

	public RptFormulaContainer getFormulaContainer() {
		return fmlsContainer;
	}

	public HashVector getFormulas() {
		return vecFormulas;
	}

	public HashVector getFormulasInLocalWhere() {
		return vecFormulasInLocalWhere;
	}

	public VarsTable getFormulasGVarTable() {
		return fmlsContainer.getGVarTable();
	}

	public Hashtable getParamsBuff() {
		return paramsBuff;
	}

	/**
	 * Upper-cases the name to match the buffer keys; unknown names give null.
	 */
	public ParamDesc getParameter(String name) {
		return (ParamDesc) paramsBuff.get(name.toUpperCase());
	}

	/**
	 * No formula where in the base class; subclasses may override.
	 */
	public String getFormulaWhere() {
		return null;
	}

	public Vector getLocalLinks() {
		return localLinks;
	}

	public Vector getLocalSecurity() {
		return localSecurity;
	}

}
