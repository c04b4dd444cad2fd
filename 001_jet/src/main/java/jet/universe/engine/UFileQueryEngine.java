/*
 * Runs a file-based query resource from the universe as a report query engine, building on the
 * generic query engine. setQuery finds the resource and takes its file query via getCopy; every
 * method below that parses, binds or resolves goes through that fileQuery, so setQuery must have
 * run first. Mapped fields are checked to belong to this query, report parameter values are stored
 * in the query's parameter map, and a DbQuery is given the resolved SQL. Buffers and column
 * descriptors are indexed by each field's 1-based column index, and server sub-links and ORDER BY
 * are reported as unsupported.
 */
package jet.universe.engine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbQuery;
import jet.dataengine.api.DSException;
import jet.dataengine.util.StringTools;
import jet.datasource.JRColDesc;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.universe.JetUDBField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUParameter;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlQuery;

import toolkit.db.gui.JdbcDatabase;

public class UFileQueryEngine extends UQueryEngine {
    /**
     * Resource found by name in setQuery; its field list, transaction isolation and read-only flag
     * drive buffers, column descriptors and the JDBC database.
     */
    protected JetUFileQuery uFileQuery;
    /**
     * Obtained through getCopy in setQuery; all parsing and statement resolution in this engine
     * goes through this object.
     */
    protected FileQuery fileQuery;
    /**
     * Parameter-to-value map read from fileQuery: keys are JetUParameter, values become the
     * report's ParamDesc. Null until one of the put methods runs.
     */
    protected Hashtable htPsqlParamPair = null;

    private static JRLogger logger = JRLogger.getLogger(UFileQueryEngine.class.getName());


    /**
     * Constructor of UFileQueryEngine
     * @param   unvs       the UJET universe
     * @param   dataSourceName   the PDS name
     * @param   strQueryName     the query resource name
     * @param   mappingFlds      the fields in query mapped to query
     * @param   groupParams      the parameters used in FQ query
     * @param   subLinks         data sub links
     * @param   bUseResultFile   do use result file
     */
    public UFileQueryEngine(JetUUniverse unvs, String dataSourceName, String strQueryName,
                                    Vector mappingFlds, Vector groupParams, Vector subLinks,
                                    boolean bUseResultFile)
                                    throws CannotFindEntity, CannotFindFrmlRefFld,
                                           FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere,
                                           FormulaRingException, ParseFormulaFailedException,
                                           QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError
    {
        super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, bUseResultFile);
    }
    
    public UFileQueryEngine(JetUUniverse unvs, String dataSourceName, String strQueryName,
            Vector mappingFlds, Vector groupParams, Vector subLinks, Vector rptSubLinks,
            boolean bUseResultFile)
            throws CannotFindEntity, CannotFindFrmlRefFld,
                   FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere,
                   FormulaRingException, ParseFormulaFailedException,
                   QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError
    {
        super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, rptSubLinks, bUseResultFile, null);
    }

    protected void setQuery(String dataSourceName, String strQueryName, RptPsqlQuery demandPsqlQuery)
    {
        super.setQuery(dataSourceName, strQueryName, demandPsqlQuery);

        // The cast requires the named resource to be a JetUFileQuery; any other queriable type
        // throws ClassCastException here.
        uFileQuery = (JetUFileQuery) unvs.getQueriableByResourceName(dataSourceName, strQueryName);
        fileQuery = uFileQuery.getFileQuery().getCopy();
    }

    /**
     * Verify the mapping field names existed in table(name)
     * if the field name existed but defined in a diff table, should be an error too.
     */
    protected void initMappingFields()
                    throws CannotFindEntity,
                           CannotFindFrmlRefFld,
                           FormulaHasGrammarError,
                           FldNotFoundInQuery, DSException,
                           ParseFormulaFailedException
    {
        super.initMappingFields();

        //verify the mapping field names existed in table(name)
        Enumeration e = htDbFields.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
            if (!(dbfld instanceof JetUFileQueryField))
                throw new FldNotFoundInQuery(strQueryName, (String) key);
            if (!((JetUFileQueryField) dbfld).getFileQuery().isSimilar(uFileQuery))
                throw new FldNotFoundInQuery(strQueryName, (String)key);
        }
    }

    /**
     * Only collects parameter names into paramNames; no parameter is registered through
     * putParameter.
     */
    void initParamNamesInQry()
    {
        putParamInFileQueryToBuf(true);
    }

    protected void initQuery()
    {
        putParamInFileQueryToBuf();
    }
    protected void putParamInFileQueryToBuf()
    {
        putParamInFileQueryToBuf(false);
    }
    /**
     * Put parameter to file query.
     * @param cache <code>true</code>: cache parameter names of query;
     *              <code>false</code>: put parameters to the buffer
     *
     */
    protected void putParamInFileQueryToBuf(boolean cache)
    {
        // Parsing comes first, with the connection and report user name, so that
        // getParameterValuePairs reflects the parameters in the current statement.
        fileQuery.parseStatement(unvs, dataSourceName, jCnnt, rptUserName);
        htPsqlParamPair = fileQuery.getParameterValuePairs();
        htPsqlParamPair.size();
        String paramName = null;
        for (Enumeration e = htPsqlParamPair.keys(); e.hasMoreElements() ;)
        {
            JetUParameter uParam = (JetUParameter) e.nextElement();
            paramName = uParam.getResourceNameInUpperCase();
            // With cache true, the upper-case names are gathered; otherwise each parameter is
            // registered through putParameter under that name.
            if(cache)
            {
                paramNames.add(paramName);
            } else
                putParameter(paramName, uParam);
        }
    }

    protected void putParamToFileQueryBuf()
    {
        htPsqlParamPair = fileQuery.getParameterValuePairs();
        htPsqlParamPair.size();
        for (Enumeration e = htPsqlParamPair.keys(); e.hasMoreElements() ;)
        {
            JetUParameter uParam = (JetUParameter) e.nextElement();
            // Values are looked up by upper-case resource name. Every parameter needs a buffered
            // value, since Hashtable.put rejects a null value with NullPointerException.
            ParamDesc rptParameter = (ParamDesc) paramsBuff.get(uParam.getResourceNameInUpperCase());
            htPsqlParamPair.put(uParam, rptParameter);
        }
    }
    /**
     * This method is to create the DbQuery object that will be used for
     * executing the sql statement.
     * @exception FldNotFoundInQuery create query fail
     */
    protected void createDbQuery() throws FldNotFoundInQuery
    {
        // Transaction isolation and read-only mode come from the file query resource, not from the
        // engine.
        JdbcDatabase jdbcDatabase = createJdbcDatabase(
                                            uFileQuery.getTransactionIsolation(),
                                            uFileQuery.getReadOnly()
                                        );
        JetUSupportInfo suppInfo = getSupportInfo();
        dbQuery = new DbQuery( jdbcDatabase,
                               suppInfo.getExtraNameChar(),
                               suppInfo.getQuoteChar(),
                               suppInfo.getExtraKeywords());
        dbQuery.setJdbcDriversConfig(jdbcDriversConfig);		          
        dbQuery.setFileQueryId();
        // The statement is set last, after the DbQuery exists, because setFileQueryStatement
        // writes into dbQuery.
        setFileQueryStatement();
    }

    protected void setFileQueryStatement()
    {
        // Current parameter values must be bound before resolving, or the resolved SQL would use
        // stale or missing values.
        putParamToFileQueryBuf();
        dbQuery.setSqlStatement(fileQuery.getResolvedStatement(unvs, dataSourceName, jCnnt, rptUserName, true, getJavaFormula()));
        // The unresolved statement text is kept alongside the executable one.
        dbQuery.setRawSqlStatement(fileQuery.getStatement());

        if (logger.isDebugEnabled()) {
			logger.debug("Trace info, Qualifier is: " + fileQuery.getQualifier());
        }

        // The catalog is set only when the qualifier has non-blank text; null, empty or
        // whitespace-only leaves it unset here.
        if(!StringTools.isEmptyStringWithTrim(fileQuery.getQualifier())) {
            if (logger.isDebugEnabled()) {
				logger.debug("Trace info, Qualifier is not empty " + fileQuery.getQualifier());
            }            
            dbQuery.setDbCatalogName(fileQuery.getQualifier());
        }        
    }

    public void updateSubLink(Vector theSubLinks) throws DSException
    {
        super.updateSubLink(theSubLinks);
        // Parameter-feeding sub-links can change values, so the statement is rebuilt; with no
        // paramLinks the existing SQL is kept.
        if(!paramLinks.isEmpty())
            setFileQueryStatement();
    }
    /**
     * Prepare buffers and arrays, charts, vectors for an execution
     * of the query engine.
     */
    protected void prepareBuffers()
    {
        // The field buffers are built only once createDbQuery has produced a DbQuery; vecFormulas
        // is refreshed either way.
        if (dbQuery != null)
        {
            Vector vecFileQueryFields = uFileQuery.getFields();
            int iTotalCol = vecFileQueryFields.size();

            //Initialize buffers for database fields
            int idbFieldIndex = 1;
            vecDbFields = new Vector(htDbFields.size()+1);
            // Sized for 1-based column indexes, with slot 0 unused; -1 marks query columns that no
            // mapped field uses. Example: with 3 columns and fields enumerated at columns 3 then
            // 1, the array becomes {0, 2, -1, 1}.
            aiDbFieldsBackIndex = new int[iTotalCol + 1];

            

            for (int i = 1; i < iTotalCol + 1; i++)
                aiDbFieldsBackIndex[i] = -1;

            for (Enumeration e = htDbFields.keys() ;e.hasMoreElements() ;) {
                Object key = e.nextElement();
                JetUDBField dbfld = (JetUDBField)htDbFields.get(key);
                // The column index must lie in 1..iTotalCol, or the assignment below throws
                // ArrayIndexOutOfBoundsException.
                int iColIndex = ( (JetUFileQueryField) dbfld).getColIndex();

                // A field's position in vecDbFields is its back index minus one, since both follow
                // the same enumeration order.
                vecDbFields.addElement(key);
                aiDbFieldsBackIndex[iColIndex] = idbFieldIndex;
                idbFieldIndex++;
            }

            // Fields used by the local where clause get the same mapping with their own numbering
            // starting at 1, independent of the mapped-field numbering.
            if ( htDbFieldsInLocalWhere != null)
            {
                int idbFieldIndexInLocalWhere = 1;
                vecDbFieldsInLocalWhere = new Vector(htDbFieldsInLocalWhere.size()+1);
                aiDbFieldsInLocalWhereBackIndex = new int[iTotalCol + 1];

                for (int i = 1; i < iTotalCol + 1; i++)
                    aiDbFieldsInLocalWhereBackIndex[i] = -1;

                for (Enumeration e = htDbFieldsInLocalWhere.keys() ;e.hasMoreElements() ;) {
                    Object key = e.nextElement();
                    JetUDBField dbfld = (JetUDBField)htDbFieldsInLocalWhere.get(key);
                    int iColIndexInLocalWhere = ( (JetUFileQueryField) dbfld).getColIndex();

                    vecDbFieldsInLocalWhere.addElement(key);
                    aiDbFieldsInLocalWhereBackIndex[iColIndexInLocalWhere] = idbFieldIndexInLocalWhere;
                    idbFieldIndexInLocalWhere++;
                }//for

            }//if
        }

        vecFormulas = fmlsContainer.getFormulas();
    }

    /**
     * File queries report neither server-side sub-links nor ORDER BY support, and setOrderBy
     * ignores its arguments accordingly.
     */
    public boolean supportServerSubLink() { return false; }

    public boolean supportOrderBy() { return false; }

    public void setOrderBy(Vector mapFlds, Vector sorts) {}

    public JRColDesc[] getColDescs()
    {
        Vector vecFileQueryFields = uFileQuery.getFields();
        int iTotalCol = vecFileQueryFields.size();

        JetUFileQueryField fqField = null;
        // Indexed by each field's 1-based column index, so slot 0 stays null and the array has one
        // more slot than there are columns.
        JRColDesc[] ColDescs = new JRColDesc[iTotalCol + 1];
        for (int i = 0 ;i < iTotalCol; i++) {
            fqField = (JetUFileQueryField) vecFileQueryFields.elementAt(i);
            int iColIndex = fqField.getColIndex();
            DbColDesc coldesc = fqField.getColDesc();
            //set column's type
            String strFieldName = fqField.getResourceName();
            ColDescs[iColIndex] = new JRColDesc(strFieldName,
                                                coldesc.getSqlType(),
                                                coldesc.getPrecision(),
                                                coldesc.getScale(),
                                                coldesc.getNullable());
        }
        return ColDescs;
    }

    protected Vector getTotalCols()
    {
        // Returns the resource's own field list, covering every column and not only the mapped
        // ones.
        return uFileQuery.getFields();
    }

    /**
     * Does nothing, so the statement set by setFileQueryStatement stays in place.
     */
    protected void setUserDefinedSqlString()  {}
}
