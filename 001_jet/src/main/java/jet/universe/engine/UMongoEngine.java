/*
 * Builds and runs a MongoQuery for one universe query, in place of a SQL statement, while keeping
 * the parameter, where-formula, sub-link and security handling of UQueryEngine. setQuery picks the
 * RptPsqlQuery and where formula, and initQuery prepares the where portion and registers its
 * parameters. createDbQuery then records every needed column under its table in dbTables and
 * fakeTables, and merges the query where, the sub-link and security conditions and the push-down
 * string into one where string on the MongoQuery. prepareBuffers numbers the columns for the field
 * buffers. _getResultSet passes connection, tables, projections or groupings, and sorts to the
 * MongoQuery before fetching rs. end and closeResultSet release the result set and the MongoQuery.
 */
package jet.universe.engine;

import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbDataField;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbColumnLink;
import jet.connect.DbCompCol;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbTableLink;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.connect.RecordFilter;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.AggregationKey;
import jet.dataengine8.core.pushdown.ExpPushDownParser;
import jet.dataengine8.core.queryengine.sqltoolkit.DataEngineV8NameFinder;
import jet.dataengine8.core.queryengine.sqltoolkit.IExpressionBuilder4WhereString;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.core.queryengine.transform.AggInfos;
import jet.dataengine8.core.queryengine.transform.QueryTransform;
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
import jet.universe.psql.HDSWhereParser;
import jet.universe.psql.RptPsqlNameFinder;
import jet.universe.psql.RptPsqlQuery;
import jet.util.DbValueComparer;
import jet.util.HashVector;
import jet.util.StringTools;

import toolkit.db.DbTools;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.AggregationInfo;
import toolkit.db.api.ColumnInfo;
import toolkit.db.api.ConnectionInfo;
import toolkit.db.api.GroupInfo;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.api.TableInfo;
import toolkit.db.mongo.MongoQuery;
import toolkit.db.sql.CritNode;

public class UMongoEngine extends UQueryEngine {


    /**
     * Universe query named at construction; setQuery resolves it and clearMem drops it.
     */
    protected JetUQuery uQuery;
    /**
     * Working query description: the caller's demanded query when one is given, otherwise the
     * result of getCopy() on the universe query's own. initQuery, setPSQLQueryWhere and
     * createDbQuery change its where state.
     */
    protected RptPsqlQuery psqlQuery;

    /**
     * Where formula of the query: the one named by psqlQuery when it names one, else the query's
     * default; null when there is none, in which case haveLocalWhere and prepareBuffers add
     * nothing for it.
     */
    protected JetUWhereFormula fmlWhere;

    /**
     * Same keys as dbTables; each UFakeTable lists the field keys taken from that table, each
     * flagged as needed only by the local where. prepareBuffers walks it to give each column a
     * position.
     */
    protected Hashtable fakeTables = null;
    /**
     * Key is qualifier + owner + correlation name of a query table; the DbTableLink gathers a
     * DbColumnLink per field read from it and later becomes a TableInfo in _getResultSet.
     */
    protected Hashtable dbTables = null;
    /**
     * Computed columns by field key; created together with CompCols the first time a computed
     * field is met, so both stay null when the query has none.
     */
    protected Hashtable dbCompCols = null;
    /**
     * UFakeColumn entries for computed columns in the order they were met; prepareBuffers numbers
     * them after all table columns.
     */
    protected Vector CompCols = null;

    /**
     * Parameter-to-value pairs of psqlQuery; putParamToPsqlBuf overwrites the values with the
     * report's ParamDesc objects before the where clause is prepared.
     */
    protected Hashtable htPsqlParamPair = null;

    /**
     * Where string produced from the query and its formulas by setPSQLQueryWhere; setWhereClause
     * combines it with strSubLinkWhere.
     */
    protected String strPSQLQueryWhere = null;
    /**
     * Condition built by setServerSubLink from server links and row-level security; empty string
     * when none apply, null until it first runs.
     */
    protected String strSubLinkWhere = null;
    protected String strRawPSQLQueryWhere = null;
    protected String strRawSubLinkWhere = null;

    /**
     * Created by createDbQuery only when some field is needed; while it is null, prepareBuffers
     * fills no field buffers of its own and _getResultSet fetches nothing.
     */
    MongoQuery mongoQuery = null;

    private SQLMapInfo sqlMapInfo = null;

    /**
     * Server-side part of the security policy, kept by setSecPolicy only when server sub-links are
     * supported; setServerSubLink appends its condition when the report has no row-level security
     * list.
     */
    protected CritNode sNode;

    private static JRLogger logger = JRLogger.getLogger(UPsqlQueryEngine.class.getName());

    /**
     * Adds no state of its own at construction; every argument goes to the superclass constructor.
     */
    public UMongoEngine(JetUUniverse unvs, String dataSourceName, String strQueryName,
                        Vector mappingFlds, Vector groupParams, Vector subLinks,
                        Vector rptSubLinks, boolean bUseResultFile, RptPsqlQuery demandPsqlQuery)
            throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
                   CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException,
                   QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
        super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams,
                subLinks, rptSubLinks, bUseResultFile, demandPsqlQuery);
    }

    @Override
    protected void setQuery(String dataSourceName, String strQueryName, RptPsqlQuery demandPsqlQuery) {
        super.setQuery(dataSourceName, strQueryName, demandPsqlQuery);

        // Looked up by data source and query resource name; the calls below dereference the result
        // without a null check, so the query must exist in the universe.
        uQuery = unvs.GetQueryByResourceName(dataSourceName, strQueryName);

        if (demandPsqlQuery != null) {
            this.psqlQuery = demandPsqlQuery;
        } else {
            // Without a demanded query, the engine works on what getCopy() returns rather than on
            // the object the universe query holds.
            this.psqlQuery = uQuery.getPsqlQuery().getCopy();
        }

        // A where-formula name that is null or all spaces counts as absent, and the query's
        // default where formula is used.
        if (!StringTools.nullOrAllSpaces(this.psqlQuery.getWhereFormulaName())) {
            this.fmlWhere = uQuery.getWhereFormula(this.psqlQuery.getWhereFormulaName());
        } else {
            this.fmlWhere = uQuery.getWhereFormula();
        }

    }

    /**
     * Hands the user's JDBC support info to the working query, doing nothing when either is
     * missing.
     */
    @Override
    protected void setUserSupportInfoRptPsql() {
        JetUJdbcSupportInfo suppInfo = getUserSupportInfo();
        if (this.psqlQuery != null && suppInfo != null) {
            this.psqlQuery.setUserSupportInfo(suppInfo);
        }
    }

    /**
     * After the base class collects the mapped fields, each entry of htDbFields must be a query
     * field or a universe field; the first entry of any other kind raises FldNotFoundInQuery
     * carrying its key.
     */
    @Override
    protected void initMappingFields() throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, FldNotFoundInQuery, DSException, ParseFormulaFailedException {
        super.initMappingFields();
        Enumeration e = htDbFields.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
            if (dbfld instanceof JetUQueryField || dbfld instanceof JetUField) {
                continue;
            } else {
                throw new FldNotFoundInQuery(strQueryName, (String) key);
            }
        }
    }

    /**
     * A query where formula alone is enough to need local filtering, even when the base class has
     * no local where of its own.
     */
    public boolean haveLocalWhere() {
        return super.haveLocalWhere() || fmlWhere != null;
    }

    protected void putFormulasInLocalWhereToBuffer() throws FormulaHasGrammarError, QueryWhereFormulaGrammarError, DSException, ParseFormulaFailedException {
        super.putFormulasInLocalWhereToBuffer();
        if (fmlWhere != null) {
            // A where formula that failed to parse is not buffered; the error names the universe
            // query instead of the formula.
            if (fmlWhere.isParsedOK() == false) {
                throw new QueryWhereFormulaGrammarError(uQuery.getResourceName());
            }
            fmlsInLocalWhere.putFormula(fmlWhere.getResourceName(), fmlWhere);
        }
    }

    /**
     * Group parameter values are set up first, then the superclass initialization runs.
     */
    @Override
    public void initialize() throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
            CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError, LoadUserDataSourceException, DSException {
        this.initGroupParameters();  //init group parameters value.
        super.initialize();
    }

    /**
     * Collects the upper-case names of the parameters the where portion uses: the substituted
     * where is reparsed and prepared, and the keys of the resulting parameter-value pairs are
     * those parameters.
     */
    void initParamNamesInQry() {
        RptPsqlQuery rpq = this.psqlQuery.getCopy();   //work on a copy so the query's own where state is left unchanged
        rpq.setReplacedWhere(strWherePortion);
        rpq.setReparse();
        rpq.prepareWhereClauseString(false);
        Hashtable paramPair = rpq.getParameterValuePairs();
        Enumeration keys = paramPair.keys();
        while (keys.hasMoreElements()) {
            this.paramNames.add(((JetUParameter) keys.nextElement()).getResourceNameInUpperCase());
        }
    }

    /**
     * Same substitute, reparse and prepare steps as initParamNamesInQry, but applied to psqlQuery
     * itself, after which its parameters are registered with the engine.
     */
    protected void initQuery() {
        psqlQuery.setReplacedWhere(strWherePortion);
        psqlQuery.setReparse();
        psqlQuery.prepareWhereClauseString(false);
        putParamInPsqlToBuf();
    }

    /**
     * Registers each parameter of the prepared where under its upper-case resource name, the same
     * key form putParamToPsqlBuf uses to read values back from paramsBuff.
     */
    protected void putParamInPsqlToBuf() {
        htPsqlParamPair = psqlQuery.getParameterValuePairs();
        Enumeration e = htPsqlParamPair.keys();
        while (e.hasMoreElements()) {
            JetUParameter uParam = (JetUParameter) e.nextElement();
            this.putParameter(uParam.getResourceNameInUpperCase(), uParam);
        }
    }

    /**
     * Opposite direction to putParamInPsqlToBuf: each pair's value becomes the report ParamDesc
     * stored in paramsBuff under the parameter's upper-case resource name.
     */
    protected void putParamToPsqlBuf() {
        htPsqlParamPair = psqlQuery.getParameterValuePairs();
        Enumeration e = htPsqlParamPair.keys();
        while (e.hasMoreElements()) {
            JetUParameter uParam = (JetUParameter) e.nextElement();
            ParamDesc rptParameter = (ParamDesc) paramsBuff.get(uParam.getResourceNameInUpperCase());
            htPsqlParamPair.put(uParam, rptParameter);
        }
    }

    protected void createDbQuery() throws FldNotFoundInQuery {

        JetUSupportInfo suppInfo = this.getSupportInfo();

        String strExtraNameChar = suppInfo.getExtraNameChar();
        String strQuoteChar = suppInfo.getQuoteChar();
        String strExtraKeywords = suppInfo.getExtraKeywords();

        // With no selected fields and no fields used only by the local where there is nothing to
        // fetch, so mongoQuery stays null and later steps skip it.
        if (htDbFields.isEmpty() && (htDbFieldsInLocalWhere == null || htDbFieldsInLocalWhere.isEmpty())) {
            return;
        }

        createJdbcDatabase(uQuery.getTransactionIsolation(), uQuery.getReadOnly());
        mongoQuery = new MongoQuery();
        // Distinct applies when either the query or the engine asks for it.
        mongoQuery.setDistinct(psqlQuery.isDistinct() || this.isDistinct());

        Vector tables = this.psqlQuery.getPsqlTablesVector();
        int tabCount = tables.size();

        fakeTables = new Hashtable();
        dbTables = new Hashtable();
        for (int i = 0; i < tabCount; i++) {
            PsqlTable psqlTable = (PsqlTable) tables.elementAt(i);
            String strTableName = psqlTable.getName();
            String strTableCorrName = psqlTable.getNameCorr();
            DbTableLink dbTable = new DbTableLink(psqlTable.getQualifier(),
                    psqlTable.getOwner(),
                    strTableName,
                    psqlTable.getCorrelationName(),
                    psqlTable.getMappingName(),
                    strExtraNameChar, strQuoteChar, strExtraKeywords);
            // The correlation-name variable is reassigned inside the put so fakeTables uses the
            // same combined key; e.g. qualifier "sales", owner "dbo" and correlation "Orders" give
            // "salesdboOrders".
            dbTables.put(strTableCorrName = psqlTable.getQualifier() + psqlTable.getOwner() + strTableCorrName, dbTable);

            fakeTables.put(strTableCorrName, new UFakeTable(strTableName));
        }

        // Selected fields: computed columns go to dbCompCols/CompCols, others are attached to
        // their table. The lookup key is qualifier + owner + table name, where a query field gives
        // its alias and qlf, a universe field its alias resource name or table name, and any other
        // field only its table name.
        Enumeration e = htDbFields.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
            String colName = dbfld.getFldName();

            if (dbfld instanceof JetUCompColQueryField) {
                if (dbCompCols == null || CompCols == null) {
                    dbCompCols = new Hashtable();
                    CompCols = new Vector();
                }
                DbCompCol compCol = new DbCompCol(colName, ((JetUCompColQueryField) dbfld).getExpression());
                dbCompCols.put(key, compCol);
                CompCols.addElement(new UFakeColumn((String) key, false));
            } else {
                String qlf = "", tabName;
                if (dbfld instanceof JetUFldQueryField) {
                    tabName = ((JetUFldQueryField) dbfld).getTableAlias();
                    qlf = ((JetUFldQueryField) dbfld).getQlf();
                } else if (dbfld instanceof JetUField) {
                    JetUTableView tbl = ((JetUField) dbfld).getTable();
                    if (tbl.isAlias()) {
                        tabName = tbl.getResourceName();
                    } else {
                        tabName = tbl.getTableName();
                    }
                    qlf = tbl.getQualifier() + tbl.getOwner();
                } else {
                    tabName = dbfld.getTableName();
                }

                // The qualified key is tried first, then the bare table name; a field whose table
                // matches neither is left out of both table maps.
                DbTableLink dbTable = (DbTableLink) dbTables.get(qlf + tabName);
                if (dbTable == null) {
                    dbTable = (DbTableLink) dbTables.get(tabName);
                }
                if (dbTable != null) {
                    dbTable.appendColumn(new DbColumnLink((String) key, colName));
                }
                if (fakeTables.get(qlf + tabName) != null) {
                    ((UFakeTable) fakeTables.get(qlf + tabName)).appendColumn(((String) key), false);
                }
            }
        }

        // Fields needed only by the local where get the same treatment but are flagged true, so
        // prepareBuffers puts them in the local-where buffers instead of the select buffers. For
        // universe fields the name here always comes from getTableName.
        if (htDbFieldsInLocalWhere != null) {
            Enumeration e1 = htDbFieldsInLocalWhere.keys();
            while (e1.hasMoreElements()) {
                Object key = e1.nextElement();
                JetUDBField dbfld = (JetUDBField) htDbFieldsInLocalWhere.get(key);
                String colName = dbfld.getFldName();

                if (dbfld instanceof JetUCompColQueryField) {
                    if (dbCompCols == null || CompCols == null) {
                        dbCompCols = new Hashtable();
                        CompCols = new Vector();
                    }
                    DbCompCol compCol = new DbCompCol(colName, ((JetUCompColQueryField) dbfld).getExpression());
                    dbCompCols.put(key, compCol);
                    CompCols.addElement(new UFakeColumn((String) key, true));
                } else {
                    String qlf = "", tabName;
                    if (dbfld instanceof JetUFldQueryField) {
                        tabName = ((JetUFldQueryField) dbfld).getTableAlias();
                        qlf = ((JetUFldQueryField) dbfld).getQlf();
                    } else if (dbfld instanceof JetUField) {
                        tabName = dbfld.getTableName();
                        JetUTableView tbl = ((JetUField) dbfld).getTable();
                        qlf = tbl.getQualifier() + tbl.getOwner();
                    } else {
                        tabName = dbfld.getTableName();
                    }

                    DbTableLink dbTable = (DbTableLink) dbTables.get(qlf + tabName);
                    if (dbTable == null) {
                        dbTable = (DbTableLink) dbTables.get(tabName);
                    }
                    dbTable.appendColumn(new DbColumnLink((String) key, colName));
                    ((UFakeTable) fakeTables.get(qlf + tabName)).appendColumn(((String) key), true);
                }
            }
        }

        //set where clause property.
        setPSQLQueryWhere();

        // Each computed column expression is rewritten by resolveMappingNames against the query,
        // using the Java formula setting.
        if (CompCols != null && dbCompCols != null) {
            int iSize = CompCols.size();
            for (int i = 0; i < iSize; i++) {
                UFakeColumn fColumn = (UFakeColumn) CompCols.elementAt(i);
                DbCompCol dbCompCol = (DbCompCol) dbCompCols.get(fColumn.name);
                dbCompCol.setExpression(psqlQuery.resolveMappingNames(dbCompCol.getExpression(), getJavaFormula()));
            }
        }

        //total where clause string
        if (!serverLinks.isEmpty() || !serverSecurity.isEmpty() || sNode != null) {
            // The sub-link condition is rebuilt only when server links, security entries or a
            // server security node exist; otherwise strSubLinkWhere keeps its last value.
            setServerSubLink();
        }
        setWhereClause();

        // Clears the replaced where that initQuery set on the working query.
        psqlQuery.setReplacedWhere(null);

    }

    /**
     * Left empty on purpose: this engine never builds a user-defined SQL string.
     */
    protected void setUserDefinedSqlString() {
        //not supported by this engine
    }


    /**
     * Returns a new formula instance on each call, or null when the query has no where formula.
     */
    public JetRptFormula getRptFormulaWhere() {
        if (fmlWhere != null) {
            return fmlWhere.createNewJetRptFmlInstance();
        } else {
            return null;
        }
    }


    /**
     * Returns the formula-to-value pairs of the working query except those whose formula names
     * match, ignoring case, a formula in the local where; when there are no local-where formulas
     * every pair is returned.
     */
    public Hashtable getCanbeSqlFormulaWhere() {
        Hashtable ret = new Hashtable();


        HashVector hvFormulas = getFormulasInLocalWhere();
        Hashtable fmls = psqlQuery.getFormulaValuePairs();
        JetUFormula ufml;
        String val;
        Enumeration ufmls = fmls.keys();
        while (ufmls.hasMoreElements()) {
            ufml = (JetUFormula) ufmls.nextElement();
            JetRptFormula rptfml = ufml.createNewJetRptFmlInstance();
            val = (String) fmls.get(ufml);

            if (hvFormulas != null) {
                if (!inLocalWhereFormula(hvFormulas, rptfml)) {
                    ret.put(ufml, val);
                }
            } else {
                ret.put(ufml, val);
            }
        }
        return ret;
    }

    /**
     * Linear scan comparing names case-insensitively; true on the first match.
     */
    boolean inLocalWhereFormula(HashVector hvFormulas, JetRptFormula rptfml) {
        String name = rptfml.getName();
        JetRptFormula fml;
        Enumeration fmls = hvFormulas.Elements();
        while (fmls.hasMoreElements()) {
            fml = (JetRptFormula) fmls.nextElement();
            if (fml.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Server sub-links are allowed only when the base class allows them and the query has no
     * user-defined statement, i.e. the statement equals "".
     */
    public boolean supportServerSubLink() {
        return super.supportServerSubLink() ? this.psqlQuery.getUserDefinedQueryStmt().equals("") : false;
    }

    /**
     * Stored as a two-element array, fields first and directions second, which _getResultSet reads
     * when building sorts.
     */
    public void setOrderBy(Vector mapFlds, Vector sorts) {
        this.aOrderBys = new Vector[]{mapFlds, sorts};
    }

    /**
     * Same rule as supportServerSubLink: ordering is passed on only when there is no user-defined
     * statement.
     */
    public boolean supportOrderBy() {
        return super.supportOrderBy() ? this.psqlQuery.getUserDefinedQueryStmt().equals("") : false;
    }


    public void setSubLinks(Vector theSubLinks) throws DSException, ParseFormulaFailedException {
        // Rebuilds only when exactly one of the old and new lists is null, or both exist with
        // different sizes; two nulls or two lists of equal size (e.g. 2 and 2) leave buffers and
        // where untouched.
        if ((subLinks == null || theSubLinks == null || subLinks.size() != theSubLinks.size()) && (subLinks != null || theSubLinks != null)) {
            super.setSubLinks(theSubLinks);
            this.prepareBuffers();
            setServerSubLink();
            setWhereClause();
        }
    }

    /**
     * Order matters: parameter values are copied in before formulas are resolved and the where is
     * prepared, and copied again if preparing re-prepared the query, so the final string uses
     * current values.
     */
    protected void setPSQLQueryWhere() {
        this.putParamToPsqlBuf();
        this.psqlQuery.resolveFormulaWhere(paramsBuff, getJavaFormula());

        // Passing paramsBuff only when predicates with null parameters are to be ignored lets the
        // prepare step see the values it must check; otherwise it gets null.
        if (this.psqlQuery.isIgnorePredicateIfParamIsNull()) {
            psqlQuery.prepareWhereClauseString(this.paramsBuff, false);
        } else {
            psqlQuery.prepareWhereClauseString(null, false);
        }
        if (this.psqlQuery.getRepreparedStatus()) {
            this.putParamToPsqlBuf();
        }
        this.strPSQLQueryWhere = psqlQuery.getWhereClauseString(false, getJavaFormula());
    }

    /**
     * Joins each server link on a universe db field as qualified-name, operator, formatted-value
     * with " and ", e.g. two links give "c1<op>v1 and c2<op>v2". Links with a null value are
     * dropped when the query ignores predicates on null parameters. Links on other entities
     * contribute nothing.
     */
    protected void setServerSubLink() {
        boolean bFirstLink;
        int iSize = serverLinks.size();
        bFirstLink = true;
        strSubLinkWhere = "";
        for (int i = 0; i < iSize; i++) {
            DbValueComparer link = (DbValueComparer) serverLinks.elementAt(i);
            if (this.psqlQuery.isIgnorePredicateIfParamIsNull() && link.value.isNull()) {
                continue;
            }
            String strMapName = link.columnName;
            JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, this.strQueryName, strMapName);
            if (entity instanceof JetUDBField) {
                String strQualifiedName = getQaulifiedName(strMapName);
                if (bFirstLink == false) {
                    strSubLinkWhere = strSubLinkWhere.concat(" and ");
                } else {
                    bFirstLink = false;
                }

                if (!(entity instanceof JetUCompColQueryField)) {
                    strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + link.getOperString() + this.getDbValueString(this.psqlQuery, link.value));
                } else {
                    // A computed column found in dbCompCols is compared through its resolved
                    // expression; otherwise the qualified name is used.
                    DbCompCol col = (DbCompCol) dbCompCols.get(strQualifiedName);
                    if (col != null) {
                        String str = psqlQuery.resolveMappingNames(col.getExpression(), getJavaFormula());
                        strSubLinkWhere = strSubLinkWhere.concat(str + link.getOperString() + this.getDbValueString(this.psqlQuery, link.value));
                    } else {
                        strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + link.getOperString() + this.getDbValueString(this.psqlQuery, link.value));
                    }
                }
            }
        }
        // Security entries are OR-ed inside one parenthesised group, ANDed onto any link terms:
        // one link L and entries S1, S2 give "L and ( S1 or S2 ) ", while with no link it is " (
        // S1 or S2 ) ".
        if (hasReportRLS) {
            iSize = this.serverSecurity.size();
            DbValueComparer link;
            boolean firstSec = true;
            for (int i = 0; i < iSize; i++) {
                link = (DbValueComparer) serverSecurity.elementAt(i);
                String strMapName = link.columnName;
                JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, this.strQueryName, strMapName);
                if (entity instanceof JetUDBField) {
                    String strQualifiedName = getQaulifiedName(strMapName);
                    if (bFirstLink) {
                        bFirstLink = false;
                        strSubLinkWhere = strSubLinkWhere.concat(" ( ");
                        firstSec = false;
                    } else {
                        if (!firstSec) {
                            strSubLinkWhere = strSubLinkWhere.concat(" or ");
                        } else {
                            firstSec = false;
                            strSubLinkWhere = strSubLinkWhere.concat(" and ( ");
                        }
                    }

                    if (!(entity instanceof JetUCompColQueryField)) {
                        // Date and time values go through getDbValueString for the connection's
                        // format; other values are written with their toString, surrounded by
                        // spaces.
                        if ((Object) link.value instanceof DbDateTime) {
                            strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + link.getOperString() + this.getDbValueString(this.psqlQuery, link.value));
                        } else {
                            strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + ' ' + link.getOperString() + ' ' + link.value);
                        }
                    } else {
                        DbCompCol col = (DbCompCol) dbCompCols.get(strQualifiedName);
                        if (col != null) {
                            String str = psqlQuery.resolveMappingNames(col.getExpression(), getJavaFormula());
                            if ((Object) link.value instanceof DbDateTime) {
                                strSubLinkWhere = strSubLinkWhere.concat(str + link.getOperString() + this.getDbValueString(this.psqlQuery, link.value));
                            } else {
                                strSubLinkWhere = strSubLinkWhere.concat(str + ' ' + link.getOperString() + ' ' + link.value);
                            }
                        } else {
                            if ((Object) link.value instanceof DbDateTime) {
                                strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + link.getOperString() + this.getDbValueString(this.psqlQuery, link.value));
                            } else {
                                strSubLinkWhere = strSubLinkWhere.concat(strQualifiedName + ' ' + link.getOperString() + ' ' + link.value);
                            }
                        }
                    }
                }
            }
            // firstSec turns false only once an entry is written, so the group is closed only when
            // it was opened.
            if (!firstSec) {
                strSubLinkWhere = strSubLinkWhere.concat(" ) ");
            }
        } else if (this.sNode != null) {
            String strServerSecurity = this.sNode.getConditionString();
            if (!StringTools.nullOrAllSpaces(strServerSecurity)) {
                if (bFirstLink == false) {
                    strSubLinkWhere = strSubLinkWhere.concat(" and ");
                } else {
                    bFirstLink = false;
                }
                strSubLinkWhere = strSubLinkWhere.concat("( " + strServerSecurity + " )");
            }
        }
    }

    protected void setRawServerSubLink() {
        String strMapName, strQualifiedName, strMainColumn, strOperator, strRevOperator;
        boolean bFirstLink;
        bFirstLink = true;
        strRawSubLinkWhere = "";
        for (int i = 0; i < rptServerLinks.size(); i++) {
            JetRptSubLink link = (JetRptSubLink) rptServerLinks.elementAt(i);
            strMapName = link.sNSubColumn;
            JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, this.strQueryName, strMapName);
            if (entity instanceof JetUDBField)
            {
                if (bFirstLink == false) {
                    strRawSubLinkWhere = strRawSubLinkWhere.concat(" and ");
                } else {
                    bFirstLink = false;
                }
                strQualifiedName = getQaulifiedName(strMapName);
                strOperator = link.sNOperator;
                // The sub column is written on the left, so the operator is mirrored: <= becomes
                // >=, < becomes >, and others such as = stay the same.
                if (strOperator.equals("<=")) {
                    strRevOperator = ">=";
                } else if (strOperator.equals(">=")) {
                    strRevOperator = "<=";
                } else if (strOperator.equals(">")) {
                    strRevOperator = "<";
                } else if (strOperator.equals("<")) {
                    strRevOperator = ">";
                } else {
                    strRevOperator = strOperator;
                }
                strMainColumn = link.sNMainColumn;
                // A main column name containing a space is wrapped in double quotes, e.g. Order No
                // becomes "@\"Order No\"" after the @.
                if (strMainColumn.indexOf(" ") != -1) {
                    strMainColumn = '\"' + strMainColumn + '\"';
                }
                strRawSubLinkWhere = strRawSubLinkWhere + strQualifiedName + strRevOperator + '@' + strMainColumn;
            }
        }
    }

    /**
     * Combines the query where and sub-link condition, converts them for the connection, ANDs in
     * the push-down string and sets the result on mongoQuery. E.g. "a=1" and "b=2" become "a=1 and
     * (b=2)"; with an empty query where only "b=2" remains.
     */
    protected void setWhereClause() {
        String strWhereClause = null;

        if (strPSQLQueryWhere != null) {
            strWhereClause = strPSQLQueryWhere;
        }

        if (strSubLinkWhere != null && !strSubLinkWhere.equals("")) {
            if (strPSQLQueryWhere != null && !strPSQLQueryWhere.equals("")) {
                strWhereClause = strWhereClause + " and (" + strSubLinkWhere + ")";
            } else {
                strWhereClause = strSubLinkWhere;
            }
        }

        // The combined string is parsed into an expression through the query's name finders and
        // rendered again by ExpPushDownParser for the connection; if any step throws, the
        // unconverted string is kept and only a debug message is logged.
        if (!StringTools.nullOrAllSpaces(strWhereClause)) {
            try {
                if (this.psqlQuery != null) {
                    RptPsqlNameFinder finder = new RptPsqlNameFinder(this.psqlQuery);
                    DataEngineV8NameFinder dataEngineV8NameFinder = new DataEngineV8NameFinder(finder);
                    ResourceContainer resourceContainer = new ResourceContainer(unvs, this.dataSourceName, null, this.reportFormulas);
                    IExpressionBuilder4WhereString parser = new IExpressionBuilder4WhereString(resourceContainer);
                    parser.parser(dataEngineV8NameFinder, strWhereClause);
                    IExpression expression = parser.getAllExpression();
                    JRdbConnection connectionInfo = QueryTransform.parseConnection(jCnnt);
                    ExpPushDownParser expPushDownParser = ExpPushDownParser.getInstance(expression, resourceContainer, connectionInfo, jCnnt.getSupportInfo());
                    strWhereClause = expPushDownParser.getSQLConditionString();
                }
            } catch (Exception e) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Parser where clause string error! : " + strWhereClause);
                }
            }
        }

        // The push-down string is used alone when nothing else exists, otherwise joined through
        // buildServerAnd for the connection.
        if (!StringTools.nullOrAllSpaces(pushDownWhereString)) {
            if (StringTools.nullOrAllSpaces(strWhereClause)) {
                strWhereClause = pushDownWhereString;
            } else {
                strWhereClause = ExpPushDownParser.buildServerAnd(strWhereClause, pushDownWhereString, jCnnt);
            }
        }

        // A blank result leaves the where already on mongoQuery as it was.
        if (!StringTools.nullOrAllSpaces(strWhereClause)) {
            mongoQuery.setWhere(strWhereClause);
            if (logger.isDebugEnabled()) {
                logger.debug("Set where clause string to mongo query : " + strWhereClause);
            }
        }

    }

    /**
     * Char values go through convertStringString; dates, times and timestamps are formatted with
     * the connection's matching pattern and then through convertDateString; all other values keep
     * their toString.
     */
    public String getDbValueString(RptPsqlQuery psqlQuery, DbValue value) {
        String strRet = value.toString();
        if ((Object) value instanceof DbChar) {
            strRet = RptPsqlQuery.convertStringString(strRet);

        } else if ((Object) value instanceof DbDateTime) {
            if ((Object) value instanceof DbDate) {
                strRet = ((DbDateTime) (Object) value).toFormatString(this.jCnnt.getDateFormat());
            } else if ((Object) value instanceof DbTime) {
                strRet = ((DbDateTime) (Object) value).toFormatString(this.jCnnt.getTimeFormat());
            } else if ((Object) value instanceof DbTimestamp) {
                strRet = ((DbDateTime) (Object) value).toFormatString(this.jCnnt.getTimestampFormat());
            }
            // Every DbDateTime reaches this conversion, including one of none of the three
            // subtypes, which arrives as its plain toString.
            strRet = RptPsqlQuery.convertDateString(strRet, this.unvs, this.jCnnt, psqlQuery.getSupportInfo());
        }
        return strRet;
    }

    /**
     * After the base class updates the links, nothing is rebuilt when dbQuery is null; server
     * links rebuild the sub-link part, parameter links rebuild the query where, and either one
     * recombines the final where.
     */
    public void updateSubLink(Vector theSubLinks) throws DSException {
        super.updateSubLink(theSubLinks);

        if (dbQuery == null) {
            return;
        }

        if (!serverLinks.isEmpty()) {
            setServerSubLink();
        }

        if (!paramLinks.isEmpty()) {
            setPSQLQueryWhere();
        }

        if (!serverLinks.isEmpty() || !paramLinks.isEmpty()) {
            setWhereClause();
        }
    }

    /**
     * Fills vecDbFields and the back-index arrays. Back-index arrays are 1-based with slot 0
     * unused and -1 meaning "not in this buffer"; the value at a column position is that field's
     * 1-based place in vecDbFields or vecDbFieldsInLocalWhere.
     */
    protected void prepareBuffers() throws DSException, ParseFormulaFailedException {
        if (mongoQuery != null && !psqlQuery.hasUnion()) {
            int iTotalCol = 0;

            // First pass only counts columns of every table plus computed columns to size the
            // arrays.
            Enumeration e = dbTables.keys();
            while (e.hasMoreElements()) {
                Object okey = e.nextElement();
                UFakeTable fTable = (UFakeTable) fakeTables.get(okey);
                Vector vecCols = fTable.cols;
                iTotalCol += vecCols.size();
            }
            if (CompCols != null) {
                iTotalCol += CompCols.size();
            }
            vecDbFields = new Vector(htDbFields.size() + 1);
            aiDbFieldsBackIndex = new int[iTotalCol + 1];
            for (int i = 1; i < iTotalCol + 1; i++) {
                aiDbFieldsBackIndex[i] = -1;
            }

            if (htDbFieldsInLocalWhere != null) {
                vecDbFieldsInLocalWhere = new Vector(htDbFieldsInLocalWhere.size() + 1);
                aiDbFieldsInLocalWhereBackIndex = new int[iTotalCol + 1];
                for (int i = 1; i < iTotalCol + 1; i++) {
                    aiDbFieldsInLocalWhereBackIndex[i] = -1;
                }
            }

            // Second pass gives consecutive positions to table columns in dbTables key order, then
            // to computed columns. E.g. selected A, where-only B, then selected computed C give
            // vecDbFields [A, C], aiDbFieldsBackIndex [_,1,-1,2] and the local-where array
            // [_,-1,1,-1].
            int iColIndex = 1; //corresponding to the index of metaData
            int idbFieldIndex = 1;  //corresponding to the index of aiDbFieldsBackIndex
            int idbFieldInLocalWhereIndex = 1;
            // Both passes enumerate the same unchanged Hashtable, so they see its keys in the same
            // order.
            Enumeration e1 = dbTables.keys();
            while (e1.hasMoreElements()) {
                Object okey = e1.nextElement();
                UFakeTable fTable = (UFakeTable) fakeTables.get(okey);
                Vector vecCols = fTable.cols;
                int iColCount = vecCols.size();
                for (int i = 0; i < iColCount; i++) {
                    UFakeColumn fColumn = (UFakeColumn) vecCols.elementAt(i);
                    // A where-only column is skipped entirely when there is no local-where map,
                    // yet it still uses up a position.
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
        } else if (mongoQuery != null) {
            // Union queries use the selected columns' upper-cased mapping names directly, with an
            // identity mapping from 0 through the column count.
            Vector selCols = psqlQuery.vSelCols;
            int iSize = selCols.size();
            vecDbFields = new Vector(iSize + 1);
            aiDbFieldsBackIndex = new int[iSize + 1];
            for (int i = 0; i < iSize; i++) {
                vecDbFields.addElement(((PsqlSelColumn) selCols.elementAt(i)).getMappingName().toUpperCase());
                aiDbFieldsBackIndex[i] = i;
            }
            aiDbFieldsBackIndex[iSize] = iSize;
        }
        super.prepareBuffers();

        // The where formula is registered after the base class has built fmlsContainer.
        if (fmlWhere != null) {
            fmlsContainer.setFormulaWhere(fmlWhere.getResourceName(), fmlWhere);
        }
    }

    public String getFormulaWhere() {
        if (fmlWhere != null) {
            return fmlWhere.getResourceName();
        } else {
            return null;
        }
    }

    public String getInnerJoinCnd() {
        return this.psqlQuery.getInnerJoinCnd();
    }

    public String getWhereCnd() {
        return this.psqlQuery.getWhereCnd();
    }

    /**
     * All fields of the universe query, not only the selected ones.
     */
    protected Vector getTotalCols() {
        return uQuery.getFields();
    }

    /**
     * Returns 1-based descriptors (slot 0 null) for the selected fields plus local-where fields,
     * or null when there are none. Each position takes its name from the select buffer when its
     * back index is not -1, else from the local-where buffer, and its SQL type from the universe.
     */
    public JRColDesc[] getColDescs() {
        int iDbFldsCount = 0;

        if (vecDbFields != null) {
            iDbFldsCount += vecDbFields.size();
        }

        // Counting local-where fields relies on vecDbFieldsInLocalWhere having been created by
        // prepareBuffers whenever haveLocalWhere is true.
        if (haveLocalWhere()) {
            iDbFldsCount += vecDbFieldsInLocalWhere.size();
        }

        if (iDbFldsCount > 0) {
            String strFieldName;
            DbColDesc coldesc;
            JRColDesc ColDescs[] = new JRColDesc[iDbFldsCount + 1];
            for (int i = 1; i <= iDbFldsCount; i++) {
                if (aiDbFieldsBackIndex[i] != -1) {
                    strFieldName = (String) vecDbFields.elementAt(aiDbFieldsBackIndex[i] - 1);
                } else {
                    assert vecDbFieldsInLocalWhere != null && aiDbFieldsInLocalWhereBackIndex != null : "Fields in formula can not be null";
                    strFieldName = (String) vecDbFieldsInLocalWhere.elementAt(aiDbFieldsInLocalWhereBackIndex[i] - 1);
                }
                coldesc = unvs.getSQLType(dataSourceName, strQueryName, strFieldName);
                ColDescs[i] = new JRColDesc(strFieldName, coldesc.getSqlType(), coldesc.getPrecision(), coldesc.getScale(), coldesc.getNullable());
            }
            return ColDescs;
        } else {
            return null;
        }
    }

    /**
     * Same names as getColDescs, shifted to a 0-based array; null when there are no descriptors.
     */
    public String[] getSelectColNames() {
        JRColDesc[] cols = getColDescs();
        if (cols != null) {
            String[] names = new String[cols.length - 1];
            for (int i = 1; i < cols.length; i++) {
                names[i - 1] = cols[i].getColName();
            }
            return names;
        } else {
            return null;
        }
    }

    public RptPsqlQuery getPsqlQuery() {
        return this.psqlQuery;
    }

    /**
     * The result-set metadata counts as changed exactly when the query has a user-defined
     * statement.
     */
    public boolean metaChanged(ResultSet rs) throws SQLException {
        return !this.psqlQuery.getUserDefinedQueryStmt().equals("");
    }

    /**
     * Maps each result-set column (1-based) to the 1-based position of the expected field it
     * holds, or -1. Each expected field claims the first unclaimed column that matches, so two
     * expected fields both named NAME go to the first and second NAME columns in turn.
     */
    public int[] updateColMap(ResultSet rst) throws SQLException {
        ResultSetMetaData metaData = rst.getMetaData();
        int[] se2rm = new int[metaData.getColumnCount() + 1];
        for (int i = 1; i < se2rm.length; i++) {
            se2rm[i] = -1;
        }

        String[] expectFlds = getSelectColNames();
        int qlfOpt = jCnnt.getQualifiedNamePattern();
        for (int i = 1; i < expectFlds.length + 1; i++) {
            String expectFld = expectFlds[i - 1];
            String columnName = null;
            String tableName = null;
            String schemaName = null;
            String catalogName = null;

            JetUQueryField qryFld = (JetUQueryField) (htDbFields.get(expectFld));
            // Fields used only by the local where are looked up in their own map.
            if (qryFld == null) {
                qryFld = (JetUQueryField) (htDbFieldsInLocalWhere.get(expectFld));
            }
            boolean bCompColOrAlliasTabCol = false;
            // Computed columns and columns found only as query fields are matched on column name
            // alone; universe table columns must also match the table name.
            if (qryFld instanceof JetUCompColQueryField) {
                bCompColOrAlliasTabCol = true;
                columnName = qryFld.colName.get();
            } else {
                // Looking up without a query name finds universe fields; when that fails, the name
                // is resolved as a field of this query.
                JetUResourceEntity entity = unvs.getResourceByName(dataSourceName, null, expectFld);
                if (entity != null) {
                    JetUField uField = (JetUField) entity;
                    columnName = uField.colName.get();
                    JetUTableView uTable = uField.getTable();
                    tableName = uTable.tableName.get();
                    schemaName = uTable.owner.get();
                    catalogName = uTable.qualifier.get();
                } else {
                    bCompColOrAlliasTabCol = true;
                    JetUFldQueryField qField = (JetUFldQueryField) unvs.getResourceByName(dataSourceName, this.strQueryName, expectFld);
                    columnName = qField.colName.get();
                }
            }

            for (int j = 1; j < se2rm.length; j++) {
                if (se2rm[j] == -1) {
                    if (bCompColOrAlliasTabCol) {
                        if (columnName.equalsIgnoreCase(metaData.getColumnName(j))) {
                            se2rm[j] = i;
                            break;
                        }
                    } else {
                        String tName = metaData.getTableName(j);
                        // Table, schema and catalog checks each pass when the metadata value is
                        // null or blank; schema is checked when the name pattern is 1 or more, and
                        // catalog only when it is 2.
                        boolean bEqual = columnName.equalsIgnoreCase(metaData.getColumnName(j)) && (tName == null || tName.trim().length() < 1 || tableName.equalsIgnoreCase(tName));
                        if (bEqual && qlfOpt >= 1) {
                            String schName = metaData.getSchemaName(j);
                            bEqual = schName == null || schName.trim().length() < 1 || schemaName.equalsIgnoreCase(schName);
                        }
                        if (bEqual && qlfOpt == 2) {
                            String catName = metaData.getCatalogName(j);
                            bEqual = catName == null || catName.trim().length() < 1 || catalogName.equalsIgnoreCase(catName);
                        }
                        if (bEqual) {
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
     * Drops the engine's references and, if a result set was started, ends the query first;
     * failures while ending are logged at debug level only.
     */
    public void clearMem() {
        super.clearMem();
        uQuery = null;
        psqlQuery = null;
        fmlWhere = null;
        if (this.htDbFieldsInLocalWhere != null) {
            this.htDbFieldsInLocalWhere.clear();
        }
        this.htDbFieldsInLocalWhere = null;
        this.fmlsInLocalWhere = null;
        if (this.vecFormulasInLocalWhere != null) {
            this.vecFormulasInLocalWhere.clear();
        }
        this.vecFormulasInLocalWhere = null;

        fakeTables = null;
        dbTables = null;
        dbCompCols = null;
        CompCols = null;

        if (this.mongoQuery != null && this.bStarted) {
            try {
                end();
            } catch (Exception e) {
                logger.debug(e);
            }
        }
        this.mongoQuery = null;
    }

    void PrintInput() {
    }

    void PrintInitialized() {
    }

    void PrintOutPut() {
    }


    /**
     * Splits the security expression into a local part and a server part. The local condition
     * becomes a RecordFilter whose mapping names carry their SQL types; special field 0 is given
     * the report user name, and other special fields add nothing. The server node is kept for
     * setServerSubLink only when server sub-links are supported.
     */
    public void setSecPolicy(IExpression exp) {
        super.setSecPolicy(exp);
        if (this.psqlQuery != null) {
            Hashtable htSpecFields = new Hashtable();
            RptPsqlNameFinder nf = new RptPsqlNameFinder(this.psqlQuery);
            HDSWhereParser wp = new HDSWhereParser(this.unvs.getSingleThread() ? 0 : 10000, exp);
            CritNode node = wp.parse(nf);
            CritNode lNode = node.getLocalNode();
            strLocalSecurity = lNode.getFormulaString();
            if (!StringTools.nullOrAllSpaces(strLocalSecurity)) {
                mpNames = DbTools.getMappingNamesInRawSql(strLocalSecurity);
                int specField;
                for (int i = 0; i < mpNames.size(); i++) {
                    String name = (String) mpNames.elementAt(i);
                    specField = DbTools.isSpecialField(name);
                    if (specField == -1) {
                        htMPNameDescPairs.put(name, unvs.getSQLType(dataSourceName, this.strQueryName, name));
                    } else if (specField == 0) {
                        htSpecFields.put(new Integer(specField), this.rptUserName);
                    }
                }

                // With a connection, the filter uses its date, timestamp and time formats.
                if (this.jCnnt != null) {
                    secFilter = new RecordFilter(strLocalSecurity, htMPNameDescPairs,
                            this.jCnnt.getDateFormat(), this.jCnnt.getTimestampFormat(), this.jCnnt.getTimeFormat());
                } else {
                    secFilter = new RecordFilter(strLocalSecurity, htMPNameDescPairs);
                }
                secFilter.setSpecFields(htSpecFields);
                secFilter.setParameters(paramsBuff);

            }

            if (supportServerSubLink()) {
                this.sNode = node.getServerNode();
            }
        }
    }

    /**
     * Marks the query started, then (only when a connection exists) passes connection settings,
     * tables, projections or groupings and sorts to mongoQuery before taking its result set.
     */
    @Override
    protected void _getResultSet() throws SQLException, ClassNotFoundException, ParameterFormatInvalid, DSException {


        if (mongoQuery != null) {
        	bStarted = true;
            if (this.jCnnt != null) {
                ConnectionInfo conInfo = null;

                    conInfo = new ConnectionInfo(strJdbcDriver, strURL, strUID, strPSWD,
                            this.jCnnt.getDateFormat(), this.jCnnt.getTimeFormat(), this.jCnnt.getTimestampFormat(),
                            this.jCnnt.getTransactionIsolation(),
                            this.jCnnt.getReadOnly(),
                            this.jCnnt.getQualifiedNamePattern(), this.jCnnt.getExtraNamePattern(),
                            this.jCnnt.getEncodingPattern());

                mongoQuery.setConnection(conInfo);

                TableInfo tableInfo = null;
                // Each DbTableLink becomes a TableInfo; the map keyed by mapping name lets
                // createColumnInfo find the table of a field.
                ArrayList<TableInfo> tableInfos = new ArrayList(dbTables.size());
                Hashtable tables = new Hashtable();

                Enumeration e = dbTables.keys();
                while (e.hasMoreElements()) {
                    Object okey = e.nextElement();
                    DbTableLink dbTable = (DbTableLink) dbTables.get(okey);

                    tableInfo = new TableInfo(dbTable.getMappingName(),
                            dbTable.getTableName(false),
                            dbTable.getCorrelationName(),
                            dbTable.getOwner(),
                            dbTable.getCatalog());
                    tableInfos.add(tableInfo);

                    String tmapname = dbTable.getMappingName();
                    tables.put(tmapname, tableInfo);
                }
                mongoQuery.setTables(tableInfos);

                AggInfos agginfo = this.getAttributeContainer().getAggInfos();

                // Without aggregation, every relational field is projected; other fields leave
                // null slots.
                if (agginfo == null) {
                    JDSDataField[] dbfields = this.getAttributeContainer().getAllDBFields();

                    ColumnInfo[] columnInfos = new ColumnInfo[dbfields.length];
                    for (int i = 0; i < dbfields.length; i++) {
                        if (dbfields[i] instanceof JRdbDataField) {
                            JRdbDataField dataField = (JRdbDataField) dbfields[i];

                            // Field indexes are 1-based, so the projection list comes out in
                            // field-index order.
                            columnInfos[dataField.getFieldIndex() - 1] =
                                    this.createColumnInfo(dataField.getAliasName(), tables);
                        }
                    }
                    mongoQuery.setProjections(new ArrayList<ColumnInfo>(Arrays.asList(columnInfos)));

                } else {
                    // With aggregation, each group-by column is paired with its order value and
                    // each aggregation key with its function type on its base column.
                    String groups[] = agginfo.getGroupbys();
                    Integer[] order = agginfo.getGroupbyOrder();
                    ArrayList<GroupInfo> groupInfos = new ArrayList(groups.length);
                    for (int i = 0; i < groups.length; i++) {
                        groupInfos.add(new GroupInfo(this.createColumnInfo(groups[i], tables), order[i]));
                    }

                    AggregationKey aggs[] = agginfo.getAggKey();
                    ArrayList<AggregationInfo> aggInfos = new ArrayList(aggs.length);
                    for (int i = 0; i < aggs.length; i++) {
                        aggInfos.add(
                                new AggregationInfo(this.createColumnInfo(aggs[i].getBaseColumn(), tables),
                                        aggs[i].getAggFunctionType()));
                    }

                    mongoQuery.setGroupAggs(aggInfos);
                    mongoQuery.setGroupBys(groupInfos);
                }


                // aOrderBys[0] holds the fields, aOrderBys[1] the directions; 0 = ascending, 1 = descending
                if (this.aOrderBys != null && this.aOrderBys[0].size() > 0) {
                    int iOrder;
                    int iSize = this.aOrderBys[0].size();
                    ArrayList<GroupInfo> sortInfos = new ArrayList(iSize);

                    for (int i = 0; i < iSize; i++) {
                        // Only "ASC", ignoring case, sorts ascending; any other direction value is
                        // taken as descending.
                        if (((String) this.aOrderBys[1].get(i)).equalsIgnoreCase("ASC")) {
                            iOrder = 0;
                        } else {
                            iOrder = 1;
                        }
                        sortInfos.add(new GroupInfo(this.createColumnInfo((String) this.aOrderBys[0].get(i), tables),
                                iOrder));
                    }
                    mongoQuery.setSorts(sortInfos);
                }
            }

            rs = mongoQuery.getResultSet();
        }
    }

    /**
     * Builds the ColumnInfo for a field alias, or returns null when the field is not relational.
     * Expression fields get no table; others use the table whose mapping name equals the alias of
     * their relation model.
     */
    private ColumnInfo createColumnInfo(String mapName, Hashtable tables) throws DSException {
        ColumnInfo ret = null;

        JDSDataField dbfield = (JDSDataField) (Object) this.getAttributeContainer().getElementByAliasName(mapName);
        if (dbfield instanceof JRdbDataField) {
            JRdbDataField dataField = (JRdbDataField) dbfield;

            TableInfo tinfo = dataField.useExpression() ? null : (TableInfo) tables.get(dataField.getRelationModel().getAliasName());

            ret = new ColumnInfo(dataField.getAliasName(),
                    dataField.getName(),
                    dataField.getExpression(),
                    dataField.useExpression(),
                    tinfo,
                    dataField.getFieldIndex());
        }
        return ret;
    }


    /**
     * Closes the result set, ignoring close errors, then closes mongoQuery only if started. The
     * started flag is cleared first and references are dropped even when close fails, so a second
     * call does nothing more.
     */
    public void end() throws SQLException {

        if (rs != null) {
            try {
                rs.close();
                rs = null;
            } catch (Exception e) {
                rs = null;
            }
        }

        if (this.mongoQuery != null && this.bStarted) {
            this.bStarted = false;
			if (sqlStatement == null || sqlStatement.trim().length() <= 0)
				sqlStatement = "";
            try {
                mongoQuery.close();
                this.mongoQuery = null;
                this.rs = null;
            } catch (Exception ex) {
                this.mongoQuery = null;
                rs = null;
                if (logger.isErrorEnabled()) {
                    logger.error("", ex);
                }
            }
        }
    }

    /**
     * Closes and clears only the result set, ignoring close errors; mongoQuery stays open until
     * end is called.
     */
    public void closeResultSet() throws SQLException {
        if (rs != null) {
            try {
                rs.close();
            } catch (Exception e) {
            }
            rs = null;
        }

    }
}
