/*
 * Runs a report query against a user data source class that is named in the universe, in place of
 * a SQL query. setQuery finds the universe entity, and initQuery loads and instantiates the class,
 * then collects the parameters referenced in the entity's parameter string into paramsBuff.
 * createDbQuery turns those parameters into either JRParameter objects or a resolved parameter
 * string, and _getResultSet passes that to the source to get the result set. updateColMap then
 * fills the shared cols map, which isInRst reads, and end releases the source once. serverInfo and
 * engSInfo reach the source only inside initQuery, so their setters must be called before it.
 */
package jet.universe.engine;

import com.mirevo.ibus.InformationBus;
import com.mirevo.util.loader.DynamicClassManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.bean.EngSInfo;
import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.datasource.JRColDesc;
import jet.datasource.JREnhancedUserDataSource;
import jet.datasource.JRParameter;
import jet.datasource.JRResultSet;
import jet.datasource.JRResultSetException;
import jet.datasource.JRSecurityUserDataSource;
import jet.datasource.JRUserDataSource;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.JRUserInformationDataSource;
import jet.datasource.JRUserInstanceDataSource;
import jet.datasource.JRUserServerInfoDataSource;
import jet.datasource.LoadUserDataSourceException;
import jet.datasource.ProcedureUDS;
import jet.datasource.enterprisedb.EnterpriseDbProcedureUDS;
import jet.datasource.oracle.OracleProcedureUDS;
import jet.datasource.postgresql.PostgresqlProcedureUDS;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.DataTypeDef;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.log.JRLogger;
import jet.report.JetRptColumn;
import jet.report.JetRptDBField;
import jet.server.api.ServerInfo;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.universe.psql.RptPsqlQuery;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;

import toolkit.db.DbTools;
import toolkit.db.ParameterFormatInvalid;

public class UUDSEngine extends UQueryEngine{

    /**
     * Universe entity for this query; it holds the class name, the raw parameter string and the
     * field list, and is set in setQuery.
     */
    protected JetUUserDataSource uUDS;
    /**
     * Instance of the loaded class when it implements JRUserDataSource; when that is so,
     * oldUserDataSource stays unused.
     */
    JRUserDataSource userDataSource = null;
    /**
     * Instance of the loaded class when it only implements JRResultSet; it also serves directly as
     * the result set in _getResultSet.
     */
    JRResultSet oldUserDataSource = null;

    /**
     * True when the loaded class is a plain JRResultSet; each later step branches on this flag.
     */
    boolean bOldUDS = false;
    /**
     * Parameter string with every reference replaced by its value, built by
     * putParameterToDataSource; it stays null for enhanced sources because that branch never sets
     * it.
     */
    String strResolvedParameter = null;

    /**
     * Upper-case parameter name to JRParameter, filled only for JREnhancedUserDataSource and
     * passed to its getResultSet.
     */
    Hashtable htParameters = new Hashtable();

    /**
     * Lower-case result-set column name to its 1-based column number, filled by updateColMap;
     * isInRst treats an empty map as "every field is present". Entries are never removed, so later
     * calls add to it.
     */
    Hashtable cols=new Hashtable();

    /**
     * Text written in place of a constant formula whose value is null.
     */
    private static String BLANK = " ";
    /**
     * Separator placed between the elements of an array value when it is written into the
     * parameter string.
     */
    private static String LIST_SEPARATOR = ",";
    private static JRLogger logger = JRLogger.getLogger(UUDSEngine.class.getName());
    /**
     * restore one JetUUDS and one user DataSource
     * @param dataSourceName the name of the dataSource
     * @param strQueryName the name of the query
     * @param mappingFlds the list containing the mapping fields infomation
     *  including table name or formula name,type,name
     * @param groupParams the list containing the group-parameters
     *  information including group name and the reference parameter names
     * @param subLink the sub-link list of parameter link and local link
     *        information including sub-link names ,columns to replace ,and the
     *        references columns.
     * @exception CannotFindEntity
     *      if one resource entity can not be loaded successfully.
     * @exception CannotFindFrmlRefFld
     *      if the referenced field can not be found whenever parse a formula entity.
     * @exception FormulaHasGrammarError
     *      if there is some grammar error in formula entity construction.
     * @exception FldNotFoundInQuery
     *     if the mapping field can not be found in its corresponding query or fields.
     */
    public UUDSEngine(JetUUniverse unvs, String dataSourceName,
                      String strQueryName, Vector mappingFlds, Vector groupParams, Vector subLink,
                      boolean bUseResultFile) throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError,
            CannotUseGlobalVarInFrmlWhere, FormulaRingException, ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
        super(unvs, dataSourceName,strQueryName, mappingFlds, groupParams, subLink, bUseResultFile);
        // Marks the base engine as running a user data source rather than a SQL statement.
        bUseUserDataSource = true;
    }

    /**
     * Instance information handed to user data sources that accept it.
     */
    private EngSInfo engSInfo = null;
    /**
     * Handed to sources implementing JRUserServerInfoDataSource, and only at the time initQuery
     * runs.
     */
    private ServerInfo serverInfo;

    public ServerInfo getServerInfo() {
        return serverInfo;
    }


    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    /**
     * Used only by _getResultSet; when it is null, a JRUserInformationDataSource falls through to
     * the next kind of source in the dispatch.
     */
    private InformationBus informationBus = null;

    public InformationBus getInformationBus() {
        return informationBus;
    }
    public void setInformationBus(InformationBus ibus) {
        this.informationBus = ibus;
    }

    /**
     * 	Set EngSInfo object to be used in UDS which need script security filter
     * @param engsinfo
     */
    public void setInstance(EngSInfo engsinfo){
        this.engSInfo = engsinfo;
    }

    public EngSInfo getInstance(){
        return engSInfo;
    }

    protected void setQuery(String dataSourceName, String strQueryName,
                            RptPsqlQuery demandPsqlQuery)
    {
        super.setQuery(dataSourceName, strQueryName, demandPsqlQuery);
        // Casts without a check, so the named resource is expected to be a user data source
        // entity.
        uUDS = (JetUUserDataSource) unvs.getQueriableByResourceName(dataSourceName,strQueryName);
    }

    protected void initMappingFields() throws CannotFindEntity, CannotFindFrmlRefFld,
            FormulaHasGrammarError, FldNotFoundInQuery, DSException, ParseFormulaFailedException
    {
        super.initMappingFields();
        // check whether all the mapping fields are exist in the current query
        Enumeration e = htDbFields.keys();
        // Every mapped database field must be a JetUUDSField of this same entity; any field from
        // another query or entity stops initialization with FldNotFoundInQuery.
        while (e.hasMoreElements())
        {
            Object key = e.nextElement();
            JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
            if (!(dbfld instanceof JetUUDSField))
                throw new FldNotFoundInQuery(strQueryName, (String) key);
            else if (((JetUUDSField) dbfld).getUDS() != uUDS)
                throw new FldNotFoundInQuery(strQueryName, (String) key);
        }
    }

    /**
     * After the base class applies new sub-links, parameters are resolved again whenever parameter
     * links exist, because linked values can change what the parameters hold.
     */
    public void updateSubLink(Vector theSubLinks) throws DSException{
        super.updateSubLink(theSubLinks);
        if (!paramLinks.isEmpty()){
            putParameterToDataSource();
        }
    }

    /**
     * Does the full load, so it also fills paramsBuff rather than only the names.
     */
    void initParamNamesInQry() throws LoadUserDataSourceException{
        initQuery();
    }
    /*
     * Loads the user data source class, then uses string parsers to parse
     * the parameters and put them into paramsBuff; when the parameters are
     * stored into the data source, string replacement is used.
     */
    protected void initQuery() throws LoadUserDataSourceException
    {
        initQuery(false);
    }


    //like initQuery(), but with cache set only the parameter names are collected
    protected void initQuery(boolean cache) throws LoadUserDataSourceException
    {
        String strClassName = uUDS.getUDSClassName();
        try
        {
            Class clsUDS = DynamicClassManager.getInstance().getClass(strClassName);
            Object objUDS = clsUDS.newInstance();
            if (objUDS instanceof JRUserDataSource){
                userDataSource = (JRUserDataSource) objUDS;
                bOldUDS = false;
                // These optional interfaces receive the engine's server and instance information
                // right after creation, before any result set is requested.
                if(userDataSource instanceof JRUserServerInfoDataSource)
                    ((JRUserServerInfoDataSource)userDataSource).setServerInfo(serverInfo);
                if( userDataSource instanceof JRUserInstanceDataSource ){
                    ((JRUserInstanceDataSource)userDataSource).setInstance(engSInfo);
                }

            } else if(objUDS instanceof JRResultSet) {
                oldUserDataSource = (JRResultSet)objUDS;
                bOldUDS = true;
            }
        }
        catch (ClassNotFoundException e)
        {
            // The first number passed to LoadUserDataSourceException tells which step failed: 1
            // means class not found, 2 instantiation, 3 access or parameter loading.
            throw new LoadUserDataSourceException(1, strClassName);
        }
        catch (InstantiationException e)
        {
            throw new LoadUserDataSourceException(2, strClassName);
        }
        catch (IllegalAccessException e)
        {
            throw new LoadUserDataSourceException(3, strClassName);
        }
        try {
            if (cache)
                putParamInUDSToBuf(true);
            else
                putParamInUDSToBuf();
        } catch (JRUserDataSourceException e) {
            throw new LoadUserDataSourceException(3,
                    "Can not load the parameter to a Properties object.");
        }
    }

    protected void putParamInUDSToBuf() throws JRUserDataSourceException
    {
        putParamInUDSToBuf(false);
    }


    /**
     * Finds the parameter names referenced by the source. An enhanced source reports them itself
     * from the parameter string; otherwise DbTools scans the string. With cache set, the names are
     * only recorded upper-cased in paramNames; without it, each name goes through putParamToBuf.
     */
    protected void putParamInUDSToBuf(boolean cache) throws JRUserDataSourceException
    {
        if (!bOldUDS && userDataSource instanceof JREnhancedUserDataSource)
        {
            Vector vecParamNames =
                    ((JREnhancedUserDataSource)userDataSource).getParameterNames(uUDS.getParameter());
            int iSize  = vecParamNames.size();
            String paramName = null;
            for(int i=0;i<iSize;i++) {
                paramName = (String) vecParamNames.elementAt(i);
                if (cache)
                    paramNames.add(paramName.toUpperCase());
                else
                    putParamToBuf(paramName);
            }
        }
        else
        {
            StringBuffer strBuf = new StringBuffer(uUDS.getParameter());
            String strParamName = null;
            // Each call hands back the next name found in strBuf, and the loop ends when it
            // returns null, so it relies on the call moving forward through the buffer.
            while ((strParamName =
                    DbTools.getFirstParameterNameInString(strBuf, new StringBuffer())) != null) {
                if (cache)
                    paramNames.add(strParamName.toUpperCase());
                else
                    putParamToBuf(strParamName);
            }
        }
    }
    /**
     * Adds the universe parameter with this name to paramsBuff under its upper-case name. Special
     * fields are skipped here and resolved later in putParameterToDataSource. Names that are not
     * parameter resources, such as constant formulas, are also left out.
     */
    protected void putParamToBuf(String strParamName)
    {
        if (DbTools.isSpecialField(strParamName) != -1) {
            return;
        }

        JetUDatabase udb = unvs.getDatabase(dataSourceName);
        JetUResourceEntity re = udb.getResourceByName(strParamName);
        if (re != null && re instanceof JetUParameter) {
            JetUParameter up = (JetUParameter) re;
            ParamDesc parameter = up.getParamDesc();
            String colName = parameter.getColumn();
            // This changes the shared ParamDesc in place. A beColumn of 0 with a non-empty column
            // name becomes 4, and every other case becomes 0.
            if (parameter.getBeColumn() == 0
                    && colName != null && colName.length() > 0)
                parameter.setBeColumn(4);
            else
                parameter.setBeColumn(0);
            paramsBuff.put(strParamName.toUpperCase(), parameter);
        }
    }

    /**
     * Gets parameter values to the source in one of two ways. An enhanced source receives a
     * JRParameter for each buffered ParamDesc. Any other source gets uUDS's parameter string
     * rebuilt, with each reference replaced by its value, stored in strResolvedParameter. In that
     * rebuild a name resolves first against paramsBuff, then against a constant formula, then as
     * special field 0, which becomes the report user name.
     */
    protected void putParameterToDataSource()
    {
        if (!bOldUDS && userDataSource instanceof JREnhancedUserDataSource) {
            String strParamName = null;
            JRParameter jrParam = null;
            for (Enumeration e = paramsBuff.keys(); e.hasMoreElements();){
                strParamName = (String) e.nextElement();
                ParamDesc rptParam = (ParamDesc) paramsBuff.get(strParamName);
                jrParam = new JRParameter(rptParam);
                htParameters.put(strParamName, jrParam);
            }
        } else {
            StringBuffer retStr = new StringBuffer();
            StringBuffer strBuf = new StringBuffer(uUDS.getParameter());
            // The original string is kept so that addEscapeChar can check whether it contains the
            // INPARAMVALUE key.
            String originality = strBuf.toString();
            StringBuffer strBefore = new StringBuffer();
            String strParamName = null;
            Hashtable paramFormats = uUDS.getNameFormatPair();
            String spInParameterValue = null;
            String spParameterValue = null;
            // For the three procedure source types, the parameter string is read as properties to
            // get the value lists that the escaping check below relies on. A parse failure leaves
            // both values null, and in that case no name is escaped.
            if (isProcedureUDS(userDataSource)){
                try {
                    Properties prop = OracleProcedureUDS.string2Properties(originality);
                    spInParameterValue = prop.getProperty(inparamvalue);
                    spParameterValue = prop.getProperty("PARAMVALUE");
                } catch (JRUserDataSourceException e) {}
            }
            boolean bEscape = false;
            while ((strParamName =
                    DbTools.getFirstParameterNameInString(strBuf, strBefore)) != null)
            {
                ParamDesc rp = (ParamDesc) paramsBuff.get(strParamName.toUpperCase());
                DbValue constantValue = null;
                //if not specify, check it is or not constant formula
                if(rp == null){
                    constantValue = getConstantFormulaValue(strParamName.toUpperCase());
                }
                // bEscape is reset for each name. The name is matched as a substring of the
                // property value.
                bEscape = false;
                if (isProcedureUDS(userDataSource)){
                    // A name is escaped when it appears anywhere inside either property value,
                    // compared as a substring. For example, a parameter P would match inside
                    // "P1;X".
                    if (spInParameterValue != null && spInParameterValue.indexOf(strParamName) != -1)
                        bEscape = true;
                    else if (spParameterValue != null && spParameterValue.indexOf(strParamName) != -1)
                        bEscape = true;
                }

                //parameter first, then constant formula, then special field
                if (rp != null) {
                    retStr.append(strBefore);
                    String format =(String) paramFormats.get(strParamName);

                    // String values, and values with no per-name format, are written as toString;
                    // any other value is formatted with the per-name format and the default
                    // locale.
                    if(rp.type.equalsIgnoreCase("String")
                            || format == null){
                        if (bEscape && isProcedureUDS(userDataSource))
                            retStr.append(addEscapeChar(rp.getValue().toString(), originality));
                        else
                            retStr.append(rp.getValue().toString());
                    }else{
                        String oldFormat = rp.getFormat();
                        // The ParamDesc is shared with paramsBuff, so its format is swapped only
                        // for this call and then put back.
                        rp.setFormat(format);
                        if (bEscape && isProcedureUDS(userDataSource))
                            retStr.append(addEscapeChar(rp.getDisplayValue(rp.getValue(), Locale.getDefault()), originality));
                        else
                            retStr.append(rp.getDisplayValue(rp.getValue(), Locale.getDefault()));
                        rp.setFormat(oldFormat);//reset format to old format
                    }

                } else if(constantValue != null){//It may be be a constant value
                    retStr.append(strBefore);
                    String format =(String) paramFormats.get(strParamName);
                    DbValueFormat fmat = null;
                    if(constantValue.isNull()){
                        retStr.append(BLANK);
                    }else{
                        int dataType = constantValue.getSqlType();
                        // Array SQL types are shifted to their element type so that ReportFormat
                        // builds a format for a single element.
                        if(DataTypeDef.isArray(dataType)){//use the element type of an array type
                            dataType = dataType - 11;
                        }
                        if (format != null) {
                            fmat = ReportFormat.getOneFormat(dataType, format,Locale.getDefault() , TimeZone.getDefault());
                        }
                        String formatStr = null;
                        if((Object) constantValue instanceof fArray){
                            if(fmat == null){
                                formatStr = constantValue.toString();
                            }else{
                                // Each element is formatted on its own and joined with commas. For
                                // example, elements 1 and 2 with format "0.00" give "1.00,2.00".
                                DbValue [] values = ((fArray) (Object) constantValue).value;
                                for(int i = 0; i < values.length; i++){
                                    if(i > 0){
                                        formatStr = formatStr + LIST_SEPARATOR + fmat.format(values[i]);
                                    }else{
                                        formatStr = fmat.format(values[i]);
                                    }
                                }
                            }
                        }else if((Object) constantValue instanceof DbArray){
                            formatStr = (fmat != null) ? fmat.format(constantValue, LIST_SEPARATOR) : constantValue.toString();
                        }else{// convert and append
                            formatStr = (fmat != null) ? fmat.format(constantValue) : constantValue.toString();
                        }
                        if (bEscape && isProcedureUDS(userDataSource))
                            retStr.append(addEscapeChar(formatStr, originality));
                        else
                            retStr.append(formatStr);
                    }
                }else{ // handle special field
                    // Only special field 0 is written, as the report user name or an empty string
                    // when that name is null.
                    switch(DbTools.isSpecialField(strParamName))
                    {
                        case 0:
                            retStr.append(strBefore);
                            if (isProcedureUDS(userDataSource))
                                retStr.append(rptUserName == null ? "" : addEscapeChar(rptUserName, originality));
                            else
                                retStr.append(rptUserName == null ? "" : rptUserName);
                            break;
                    }
                }
            }
            // Appends the text that follows the last reference.
            retStr.append(strBefore);
            strResolvedParameter = retStr.toString();
        }
    }
    private static char COMMA = ',';
    private static char ESCAPE_CHAR = '\\';
    public static String inparamvalue = "INPARAMVALUE";
    private static char SEMICOLON = ';';
    private static char AMPERSAND = '&';

    /**
     * Escapes a value only when it holds a comma, semicolon or ampersand; otherwise it is returned
     * unchanged, and null returns null.
     */
    public static String addEscapeChar(String value, String originality) {
        if (value == null) return null; {
            if (value.indexOf(COMMA) != -1 || value.indexOf(SEMICOLON) != -1 || value.indexOf(AMPERSAND) != -1) {
                value = escapeValue(value, originality);
            }
        }
        return value;
    }

    //deal with \, -> \\,    \;->\\\;    \&->\\\&
    private static String escapeValue(String value, String originality) {
        StringBuffer temp = new StringBuffer();
        char[] tempChar = value.toCharArray();
        String result = "";
        if (originality.indexOf(inparamvalue) == -1) {
            for (int i = 0; i < tempChar.length; i++) {
                if (tempChar[i] == COMMA) {
                    temp.append(ESCAPE_CHAR);
                    temp.append(ESCAPE_CHAR);
                } else if (tempChar[i] == AMPERSAND) {
                    temp.append(ESCAPE_CHAR);
                    temp.append(ESCAPE_CHAR);
                }
                temp.append(tempChar[i]);
            }
            result = temp.toString();
        } else {
            // In temp, each special character is preceded by the two backslashes just added, so
            // charStr[j - 1] below always exists for these characters.
            for (int i = tempChar.length - 1; i >= 0; i--) {
                if (tempChar[i] == SEMICOLON) {
                    temp.append(ESCAPE_CHAR);
                    temp.append(ESCAPE_CHAR);
                } else if (tempChar[i] == COMMA) {
                    temp.append(ESCAPE_CHAR);
                    temp.append(ESCAPE_CHAR);
                } else if (tempChar[i] == AMPERSAND) {
                    temp.append(ESCAPE_CHAR);
                    temp.append(ESCAPE_CHAR);
                }
                temp.append(tempChar[i]);
            }
            char[] charStr = temp.toString().toCharArray();
            for (int j = charStr.length - 1; j >= 0; j--) {
                if (charStr[j] == SEMICOLON) {
                    if (charStr[j - 1] == ESCAPE_CHAR) {
                        result += String.valueOf(charStr[j - 1]);
                        result += String.valueOf(charStr[j - 1]);
                        result += String.valueOf(charStr[j]);
                        // The backslash pair was already copied, so the index jumps past it.
                        j -= 2;
                        continue;
                    }
                } else if (charStr[j] == COMMA) {
                    if (charStr[j - 1] == ESCAPE_CHAR) {
                        result += String.valueOf(charStr[j - 1]);
                        result += String.valueOf(charStr[j - 1]);
                        result += String.valueOf(charStr[j]);
                        j -= 2;
                        continue;
                    }
                } else if (charStr[j] == AMPERSAND) {
                    if (charStr[j - 1] == ESCAPE_CHAR) {
                        result += String.valueOf(charStr[j - 1]);
                        result += String.valueOf(charStr[j - 1]);
                        result += String.valueOf(charStr[j]);
                        j -= 2;
                        continue;
                    }
                }
                result += String.valueOf(charStr[j]);
            }
        }
        return result;
    }

    /**
     * create the new database query.
     */
    protected void createDbQuery()
            throws JRUserDataSourceException, LoadUserDataSourceException, JRResultSetException
    {
        // Parameters are resolved on every call, so the statement reflects the current values in
        // paramsBuff.
        putParameterToDataSource();

        // For an enhanced source, strResolvedParameter is not set by this step, so sqlStatement
        // takes whatever value that field already holds.
        sqlStatement = strResolvedParameter;
    }

    /**
     * Get the list of columns that need to be retrieved.
     * @return: the list of columns 'descs' that need to be retrieved.
     */
    public JRColDesc[] getColDescs() {
        // Describes the fields to fetch, as a 1-based array with slot 0 left empty. It gives null
        // when there are no fields. Slots with a back index name a mapped field; the others name a
        // field from the local where. Types come from the universe catalog, not from the source.
        prepareBuffers();
        int iDbFldsCount = 0;

        if (vecDbFields != null)
            iDbFldsCount += vecDbFields.size();
        if (haveLocalWhere())
            iDbFldsCount += vecDbFieldsInLocalWhere.size();
        if (iDbFldsCount > 0) {
            JRColDesc[] ColDescs = new JRColDesc[iDbFldsCount + 1];
            for (int i = 1; i <= iDbFldsCount; ++i) {
                String strFieldName;

                // check if it is in the vecDbFields
                if (aiDbFieldsBackIndex[i] != -1) {
                    // Back indices are 1-based positions in vecDbFields, hence the minus one.
                    strFieldName =
                            (String) vecDbFields.elementAt(aiDbFieldsBackIndex[i] - 1);
                }
                else {
                    // a field in the formula where clause
                    assert (vecDbFieldsInLocalWhere != null
                            && aiDbFieldsInLocalWhereBackIndex != null) :
                            "Fields in formula can not be null";

                    strFieldName =
                            (String) vecDbFieldsInLocalWhere.elementAt(aiDbFieldsInLocalWhereBackIndex[i] - 1);
                }


                // The precision, scale and nullability copied below come from the universe's
                // column description.
                DbColDesc coldesc= unvs.getSQLType(this.dataSourceName, this.strQueryName, strFieldName);
                ColDescs[i] = new JRColDesc(strFieldName, coldesc.getSqlType(),coldesc.getPrecision(),coldesc.getScale(),coldesc.getNullable());
            }
            return ColDescs;
        }
        else
            return null;
    }

    /**
     * Return if there are local wheres
     * @return if there are local wheres.
     */
    public boolean haveLocalWhere()
    {
        return !localLinks.isEmpty();
    }

    /**
     * Rebuilds vecDbFields and aiDbFieldsBackIndex from htDbFields, doing so only once a source
     * instance exists. aiDbFieldsBackIndex is indexed by a 1-based column position and holds the
     * field's 1-based position in vecDbFields, or -1 when unmapped. The formula list is refreshed
     * whether or not a source was loaded.
     */
    protected void prepareBuffers()
    {
        if (userDataSource != null || oldUserDataSource != null) {
            Vector vecUDSFields = uUDS.getFields();
            int iTotalCol = vecUDSFields.size();
            int idbFieldIndex = 1;

            vecDbFields = new Vector(htDbFields.size() + 1);
            aiDbFieldsBackIndex = new int[iTotalCol + 1];

            for (int i = 1; i < iTotalCol + 1; ++i) {
                aiDbFieldsBackIndex[i] = -1;
            }
            // With the cache query, columns are numbered in enumeration order. Otherwise they use
            // each field's own column index. For example, fields with indexes 3 then 1 give
            // back[3]=1, back[1]=2 and back[2]=-1.
            if (bUseCacheQuery) {
                int iColIndex = 1;
                Enumeration e = htDbFields.keys();
                // re-initalize the dbfields from the htDbFields
                while (e.hasMoreElements()) {
                    Object key = e.nextElement();
                    JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
                    vecDbFields.addElement(key);
                    aiDbFieldsBackIndex[iColIndex] = idbFieldIndex;
                    ++iColIndex;
                    ++idbFieldIndex;
                }
            }
            else{

                Enumeration e = htDbFields.keys();
                // re-initalize the dbfields from the htDbFields
                while (e.hasMoreElements()) {
                    Object key = e.nextElement();
                    JetUDBField dbfld = (JetUDBField) htDbFields.get(key);
                    int iColIndex = ((JetUUDSField) dbfld).getColIndex();
                    vecDbFields.addElement(key);
                    aiDbFieldsBackIndex[iColIndex] = idbFieldIndex;
                    ++idbFieldIndex;
                }
            }

        }
        vecFormulas = fmlsContainer.getFormulas();
    }

    /**
     * Obtains the result set from the user data source.
     */
    protected void _getResultSet() throws SQLException, ClassNotFoundException, ParameterFormatInvalid{

        // A plain JRResultSet is initialized with the parsed parameters and the column
        // descriptions, and then serves as the result set itself.
        if(bOldUDS) {
            String[] strParams = uUDS.parseParameter();
            JRColDesc[] colDescs = getColDescs();
            oldUserDataSource.initialize(colDescs, strParams);
            rs = oldUserDataSource;
        } else {
            //run the data source with the root class loader as context class loader
            ClassLoader origThreadContextClassLoader = Thread.currentThread().getContextClassLoader();
            try {
                Thread.currentThread().setContextClassLoader(DynamicClassManager.getInstance().getRootClassLoader());

                // Source kinds are tried in this order, and each uses the first interface that
                // matches. The information and security kinds apply only when the bus or security
                // context is present; otherwise the next matching kind is used.
                if(userDataSource instanceof JRUserInformationDataSource && informationBus != null)
                    rs = ((JRUserInformationDataSource )userDataSource).getResultSet(informationBus,strResolvedParameter);
                else if(userDataSource instanceof JRSecurityUserDataSource && secCxt != null)
                    rs = ((JRSecurityUserDataSource )userDataSource).getResultSet(secCxt,strResolvedParameter);
                else if(userDataSource instanceof JREnhancedUserDataSource)
                    rs = ((JREnhancedUserDataSource )userDataSource).getResultSet(uUDS.getParameter(), htParameters, true);
                else if( userDataSource instanceof JRUserInstanceDataSource ) {
                    rs = ((JRUserInstanceDataSource)userDataSource).getResultSet(strResolvedParameter);
                }
                else{
                    // Procedure sources receive the runtime connection details, the catalog
                    // connection when one was set, the open connection and the driver
                    // configuration before they run.
                    if (isProcedureUDS(userDataSource)){
                        ProcedureUDS oracleUDS = (ProcedureUDS)userDataSource;
                        oracleUDS.setRuntimeConnectionInfo(strURL, strJdbcDriver,
                                strUID, strPSWD);
                        if(jCnnt!=null)
                            oracleUDS.setCatalogConnectionInfo(this.jCnnt.getURL(),this.jCnnt.getJdbcDriver(),this.jCnnt.getUID(),this.jCnnt.getPSWD());
                        oracleUDS.setConnection(userDbConnection);
                        oracleUDS.setJdbcDriversConfig(jdbcDriversConfig);
                    }
                    rs = userDataSource.getResultSet(strResolvedParameter);
                }
            } finally {
                //restore the original context class loader
                Thread.currentThread().setContextClassLoader(origThreadContextClassLoader);
            }
        }
        // Marks that end() has something to release.
        isRelease =false;
    }

    /**
     * True only for the Oracle, EnterpriseDB and PostgreSQL procedure source classes; those are
     * the sources that get escaping and connection setup.
     */
    private boolean isProcedureUDS(JRUserDataSource userDataSource){
        if(     userDataSource instanceof OracleProcedureUDS ||
                userDataSource instanceof EnterpriseDbProcedureUDS ||
                userDataSource instanceof PostgresqlProcedureUDS
        )
            return true;

        return false;
    }

    /**
     * Keeps end() from releasing the same result set twice; _getResultSet clears it.
     */
    boolean isRelease = false;
    /**
     * Releases the result set and closes the connection.
     */
    public void end() throws SQLException
    {
        // Releases once per result set, using the same context-loader swap as _getResultSet for
        // new-style sources. The user connection is then closed and cleared only when the settings
        // say it should be.
        if(!isRelease){
            if(!bOldUDS) {
                ClassLoader origThreadContextClassLoader = Thread.currentThread().getContextClassLoader();
                try {
                    Thread.currentThread().setContextClassLoader(DynamicClassManager.getInstance().getRootClassLoader());
                    userDataSource.releaseResultSet();
                } finally {
                    //restore the original context class loader
                    Thread.currentThread().setContextClassLoader(origThreadContextClassLoader);
                }
            } else {
                oldUserDataSource.close();
            }
            if (needCloseSettingConnection())
                // close the connection
                if (userDbConnection != null) {
                    userDbConnection.close();
                    userDbConnection = null;
                }
            isRelease = true;
        }
    }

    public boolean supportServerSubLink()
    {
        // Sub-links are never pushed to the source; updateSubLink feeds them in as parameters
        // instead.
        return false;
    }

    /**
     * Return whether the UUDS support ORDER BY clause while creating SQL.
     */
    public boolean supportOrderBy()
    {
        // Sorting cannot be passed to the source, so setOrderBy below ignores its arguments.
        return false;
    }

    public void setOrderBy(Vector mapFlds, Vector sorts)
    {
        //ORDER BY is not supported, so the setting is ignored
    }

    /**
     * Applies only when the entity does not declare its metadata. It reports a change when the
     * result set has fewer columns than the entity defines fields. Declared metadata always counts
     * as unchanged.
     */
    public boolean metaChanged(ResultSet rs) throws SQLException
    {
        //  if not specify meta data, then retrieve and compare
        ResultSetMetaData tmpRS = rs.getMetaData();
        if (!uUDS.specifyMetaData.get() && rs != null && tmpRS != null) {
            return tmpRS.getColumnCount() < getTotalCols().size();
        }
        return false;
    }

    /**
     * Maps result-set column numbers to field positions by matching names, ignoring case. The
     * returned array is 1-based and holds -1 where no field maps to a column. The position counter
     * advances for every field, matched or not, so positions follow the enumeration order of
     * htDbFields. For example, columns ID, NAME with fields enumerated NAME then ID give
     * idxDb[2]=1 and idxDb[1]=2.
     */
    public int[] updateColMap(ResultSet rst) throws SQLException
    {
        // if not specify metadata, it loads metadata from ResultSet
        int count = 0;
        int i = 1;
        int[] idxDb = null;

        ResultSetMetaData meda = rst.getMetaData();
        count = meda.getColumnCount();
        // Indexed by result-set column number, 1-based. It is sized by the larger of the UDS
        // field count and the result-set column count, and entries with no mapped field stay -1.
        idxDb = new int[Math.max(count, getTotalCols().size()) + 1];
        for (int j = 1; j < idxDb.length; j++) {
            idxDb[j] = -1;
        }
        for (int idx = 1; idx <= count; idx++) {
            cols.put(meda.getColumnName(idx).toLowerCase(),new Integer(idx));
        }

        Enumeration e = htDbFields.keys();
        while (e.hasMoreElements()) {
            Object dkey = e.nextElement();
            JetUDBField dbfld = (JetUDBField) htDbFields.get(dkey);
            String realName = dbfld.getFldName().toLowerCase();
            if (cols.containsKey(realName)) {

                int index = ((Integer) cols.get(realName)).intValue();
                idxDb[index] = i;
                i++;
            } else {
                i++;
            }
        }
        return idxDb;
    }

    /**
     * Tells whether a report column's database field is present in the last result set. It uses
     * the last JetRptDBField among the column's references. Columns with no such field, or whose
     * field is unknown, count as present, and so does everything before updateColMap has filled
     * cols.
     */
    public boolean isInRst(JetRptColumn col)
    {
        JetUDBField dbfld = null;
        String mapName = null;

        JetObject[] objs = col.refers.get();
        for (int i = 0; i < objs.length; i++)
            if ((Object) objs[i] instanceof JetRptDBField) {
                mapName = ((JetRptDBField) (Object) objs[i]).sNColumnName;
            }
        if (mapName != null) {
            dbfld = (JetUDBField) htDbFields.get(mapName);
        }

        if (dbfld != null) {
            String realName = dbfld.getFldName().toLowerCase();
            return (cols.size() <= 0) ? true : cols.containsKey(realName);
        } else {
            return true;
        }
    }

    public Vector getTotalCols()
    {
        // The entity's full field list; metaChanged and updateColMap compare the result set
        // against its size.
        return this.uUDS.getFields();
    }

    /**
     * There is no SQL text to set for a user data source.
     */
    protected void setUserDefinedSqlString() {
        return ;
    }
    /**
     * The catalog connection is later passed to procedure sources; a null argument keeps the
     * earlier connection.
     */
    public void setJetUJDBCConnection(JetUJDBCConnection jC){

        if (jC != null){
            jCnnt = jC;
        }
    }
}
