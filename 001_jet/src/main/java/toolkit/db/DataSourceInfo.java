/*
 * Describes a user data source by its class name, parameter string and optional column metadata,
 * and loads one sample result set from that class to fill in the columns. initialize sets the
 * Oracle and EnterpriseDB flags and resolves @name tokens in the parameter string through
 * resolveParaString. It then creates the named class by reflection and, when no columns are known
 * yet, fetches one result set and releases it. resolveParaString turns each name into a value by
 * computing a universe formula or by asking getParaDefaultValue, which reads the host variable
 * container and the name-to-format table. The universe, database name, container and format table
 * must be set before initialize reaches the paths that use them.
 */
package toolkit.db;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.NormalParameter;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.QueryTransform;
import jet.datasource.JRParameter;
import jet.datasource.JRResultSet;
import jet.datasource.JRUDSHostVariableContainer;
import jet.datasource.JRUserDataSource;
import jet.datasource.JRUserDataSourceException;
import jet.datasource.LoadUserDataSourceException;
import jet.datasource.ProcedureUDS;
import jet.datasource.oracle.OracleProcedureUDS;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.engine.UUDSEngine;
import jet.universe.exception.CannotFindEntity;

import toolkit.db.gui.MappingSQLType;

/**
 * 参见ResultSetInfo，仅仅增加了UserDataSource所需要的基础信息，即：DS名称，描述，处理类名称，参数串，取结果集方式。
 */
public class DataSourceInfo extends ResultSetInfo {
    /**
     * 数据源名称，这个名称将出现在新添加的结果集上
     */
    protected  String strDSName;
    /**
     * 描述
     */
    protected String  strDescription;
    /**
     * 类名称。例如：
     jetuds.Sample
     */
    protected String  strClassName;
    /**
     * 参数串
     */
    protected String  strParameter;
    /**
     * 是否使用UserDataSource所提供的元数据信息
     */
    protected boolean bSpecifyMetaData = false;

    /**
     * Set to true only by initialize, when a procedure data source had neither DRIVER nor URL in
     * its resolved parameter string and took its JDBC settings from the universe database.
     */
    protected boolean useDefaultConnection = false;

    /**
     * 存放参数（宿主变量）的容器
     */
    JRUDSHostVariableContainer parameterContainer;

    private JetUUniverse universe;

    private String databaseName;

    private static JRLogger LOG = JRLogger.getLogger(DataSourceInfo.class.getName());

    private Hashtable paramNameFormatPair;

    /**
     * Constructor
     */
    public DataSourceInfo() {
    }

    /**
     * Constructor
     */
    public DataSourceInfo(String strDSName, String strClassName, String strParameter) {
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
    }

    /**
     * Constructor
     */
    public DataSourceInfo(String strDSName, String strClassName, String strParameter, JRUDSHostVariableContainer parameterContainer) {
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.parameterContainer = parameterContainer;
    }

    /**
     * Binds the data source to a universe database, which initialize needs when a procedure data
     * source must borrow its connection and which resolveParaString needs to look up names; no
     * column metadata is given, so columns come from the live result set.
     */
    public DataSourceInfo(JetUUniverse universe, String databaseName, String strDSName, String strClassName,
                          String strParameter, JRUDSHostVariableContainer parameterContainer) {
        this.universe = universe;
        this.databaseName = databaseName;
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.parameterContainer = parameterContainer;
    }

    /**
     * Constructor
     */
    public DataSourceInfo(String strDSName, String strClassName, String strParameter, java.util.Vector vecColumns) {
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.vecColumns = vecColumns;
        // Supplying columns marks the metadata as given, so initialize will not replace it with
        // columns read from a result set.
        bSpecifyMetaData = true;
    }

    /**
     * Constructor
     */
    public DataSourceInfo(String strDSName, String strClassName, String strParameter, java.util.Vector vecColumns, JRUDSHostVariableContainer parameterContainer) {
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.vecColumns = vecColumns;
        this.parameterContainer = parameterContainer;
        bSpecifyMetaData = true;
    }

    public DataSourceInfo(JetUUniverse universe, String databaseName, String strDSName, String strClassName,
                          String strParameter, Vector vecColumns, JRUDSHostVariableContainer parameterContainer) {
        this.universe = universe;
        this.databaseName = databaseName;
        this.strDSName = strDSName;
        this.strClassName = strClassName;
        this.strParameter = strParameter;
        this.vecColumns = vecColumns;
        this.parameterContainer = parameterContainer;
        bSpecifyMetaData = true;
    }

    public void initialize() throws LoadUserDataSourceException {
        // Order matters: the Oracle flag must be set before resolveParaString runs, because that
        // method decides on escaping from it.
        if (strClassName.equals("jet.datasource.oracle.OracleProcedureUDS")) {
            bOracleRS = true;
        }

        if (strClassName.equals("jet.datasource.enterprisedb.EnterpriseDbProcedureUDS")) {
            bEnterpriseDb = true;
        }

        String resolvedParaString = resolveParaString(strParameter);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Catalog\n" + resolvedParaString);
        }

        try {
            // Loads the class and creates it through its no-argument constructor; the object must
            // be a JRResultSet or a JRUserDataSource, otherwise error 6 is raised.
            Class clsUDS = Class.forName(strClassName);
            Object objUDS = clsUDS.newInstance();
            if (!(objUDS instanceof JRResultSet ||
                    objUDS instanceof JRUserDataSource))
                throw new LoadUserDataSourceException(6, strClassName);

            ResultSet rs = null;
            // A result set is fetched only when no columns are known yet and the object is a
            // JRUserDataSource; vecColumns must be non-null here. An object that is only a
            // JRResultSet passes the check but is not queried in this method.
            if (vecColumns.size() == 0 && objUDS instanceof JRUserDataSource) {
                if (objUDS instanceof ProcedureUDS) {
                    // A procedure data source whose resolved string names neither DRIVER nor URL
                    // gets its connection settings from the universe database; only a JDBC
                    // connection is applied, and any other connection kind leaves the object
                    // unchanged.
                    if (resolvedParaString.indexOf("DRIVER") == -1 &&
                            (resolvedParaString.indexOf("URL") == -1)) {
                        //need to set the connection info
                        JetUConnection connection = universe.getDatabase(databaseName).getConnection();
                        if (connection instanceof JetUJDBCConnection) {
                            JetUJDBCConnection jetUJDBCConnection = (JetUJDBCConnection)connection;
                            ((ProcedureUDS)objUDS).setCatalogConnectionInfo(jetUJDBCConnection.getURL(),
                                    jetUJDBCConnection.getJdbcDriver(), jetUJDBCConnection.getUID(),
                                    jetUJDBCConnection.getPSWD());
                            useDefaultConnection = true;
                        }
                    }
                }
                rs = ((JRUserDataSource) objUDS).getResultSet(resolvedParaString);
                if (rs == null)
                    throw new LoadUserDataSourceException(8, strClassName);

                // Columns are copied from the result set only when the caller gave no metadata;
                // the result set is released in both cases once the fetch has succeeded.
                if (!bSpecifyMetaData)
                    setResultSet(rs);

                ((JRUserDataSource) objUDS).releaseResultSet();
            }
        } catch (ClassNotFoundException e) {
            // Reflection failures map to codes 1, 2 and 3 with the class name, and a SQLException
            // maps to -1 with its message.
            throw new LoadUserDataSourceException(1, strClassName);
        } catch (InstantiationException e) {
            throw new LoadUserDataSourceException(2, strClassName);
        } catch (IllegalAccessException e) {
            throw new LoadUserDataSourceException(3, strClassName);
        } catch (SQLException e) {
            throw new LoadUserDataSourceException(-1, e.getMessage());
        }

    }

    public String getDSName() {
        return strDSName;
    }

    public void setDSName(String strDSName) {
        this.strDSName = strDSName;
    }

    public String getDescription() {
        return strDescription;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getClassName() {
        return strClassName;
    }

    public void setClassName(String strClassName) {
        this.strClassName = strClassName;
    }

    public String getParameter() {
        return strParameter;
    }

    public void setParameter(String strParameter) {
        this.strParameter = strParameter;
    }

    public boolean isSpecifyMetaData() {
        return bSpecifyMetaData;
    }

    public boolean isUseDefaultConnection() {
        return useDefaultConnection;
    }

    public void setSpecifyMetaData(boolean bSpecify) {
        this.bSpecifyMetaData = bSpecify;
    }

    /**
     * 分析 DataSource的Parameter String ，以期将其中的@Para字段取出来，并进行字段的映射。<BR>
     */
    public String resolveParaString(String strParameter) throws LoadUserDataSourceException {
        // Builds the output in retStr by copying the text before each @name and then the value for
        // that name, so every character outside the names keeps its place.
        StringBuffer retStr = new StringBuffer();
        StringBuffer strTemp = new StringBuffer(strParameter);
        StringBuffer strBefore = new StringBuffer();
        String strName = null;
        String spInParameterValue = null;
        String spParameterValue = null;

        // For an Oracle procedure the parameter string is read as properties to get the
        // in-parameter value and PARAMVALUE entries; if it cannot be parsed both stay null and no
        // value is escaped.
        if (bOracleRS) {

            Properties prop;
            try {
                prop = OracleProcedureUDS.string2Properties(strParameter);
                spInParameterValue = prop.getProperty(UUDSEngine.inparamvalue);
                spParameterValue = prop.getProperty("PARAMVALUE");
            } catch (JRUserDataSourceException re) {
                ;
            }
        }
        // This flag is reset for each name, so only the values of listed names are
        // escaped. Only '@' starts a name here: the ':' of a URL in the string is text.
        boolean bEscape = false;
        while ((strName = DbTools.getFirstParameterNameInString(strTemp,
                strBefore, false)) != null) {
            retStr.append(strBefore);
            //如果字段名称不是特殊的变量字段名，那就进行映射值替换
            if (DbTools.isSpecialField(strName) == -1) {
                // A name that is not special is looked up in the universe database: a formula is
                // computed here, and anything else is taken from the host variables.
                JetUResourceEntity entity = universe.getResourceByName(databaseName, null, strName);
                String value = null;
                if (entity instanceof JetUFormula){
                    try{
                        // The container gets the named formula first, then every formula it
                        // references, then every universe parameter, so the formulas can be
                        // computed as constants; index 0 of the result is the named formula
                        // because it was added first.
                        AttributeContainer constantAC = new AttributeContainer();
                        FormulaMapping formulaMapping = QueryTransform.createFormulaMapping((JetUFormula)entity);
                        constantAC.add(formulaMapping);

                        Vector refFormulaNames = ((JetUFormula)entity).getRefAllFormuFld();
                        JetUDatabase db = universe.getDatabase(databaseName);

                        for (int i = 0, formulaCount = refFormulaNames.size(); i < formulaCount; i++){
                            JetUFormula formula = db.getFormulaByResourceName((String)refFormulaNames.get(i));
                            formulaMapping = QueryTransform.createFormulaMapping(formula);
                            constantAC.add(formulaMapping);
                        }

                        JavaFormula javaFormula = universe.loadJavaFormula();
                        NormalParameter parameter;
                        ParameterMapping parameterMapping;
                        Vector<JetUParameter> ps = universe.getParameters(databaseName);
                        for (int i = 0, parameterCount = ps.size(); i < parameterCount; i++){
                            JetUParameter jetUParameter = ps.get(i);
                            ParamDesc descs =  jetUParameter.getParamDesc();
                            String aliasName = descs.getName();
                            // Each parameter's SQL type name is mapped to a type code, and its
                            // name serves both as the mapping key and as its alias.
                            parameter = new NormalParameter(descs.getName(), descs.isReferedBy(), descs.getValue(), Types.sqlTypeToType(MappingSQLType.mapSQLTypeToInt(descs.getType())), descs.getFormat(), -1, -1, -1, descs);
                            parameterMapping = new ParameterMapping(parameter.getName(), parameter);
                            parameterMapping.setAliasName(aliasName);
                            constantAC.add(parameterMapping);
                        }

                        DbValue[] constantFormulaValues = QueryTransform.computeConstantFormulas(constantAC, null, javaFormula);
                        value = constantFormulaValues[0].toString();
                    } catch (CannotFindEntity notFind) {
                        // A missing referenced entity is reported under that entity's name, and
                        // any other failure under the token name, both as error 7.
                        throw new LoadUserDataSourceException(7, notFind.getEntityName());
                    } catch (Exception e){
                        throw new LoadUserDataSourceException(7, strName);
                    }
                } else {
                    value = getParaDefaultValue(strName);
                }

                // The value is escaped only for Oracle procedures, and only when the name occurs
                // in one of the two property values; the test is a substring match, so a name ID
                // also matches a value containing USERID.
                bEscape = false;
                if (bOracleRS) {
                    if (spInParameterValue != null && spInParameterValue.indexOf(strName) != -1) {
                        bEscape = true;
                    } else if (spParameterValue != null && spParameterValue.indexOf(strName) != -1) {
                        bEscape = true;
                    }
                }
                if (bEscape) {
                    retStr.append(UUDSEngine.addEscapeChar(value,strParameter));
                } else {
                    retStr.append(value);
                }
            } else {
                // Special fields stay in the output as @name text, unchanged.
                retStr.append("@" + strName);
            }
        }
        // Appends the text after the last name, which strBefore holds once no further name is
        // found.
        retStr.append(strBefore);

        return retStr.toString();
    }

    public void setParamNameFormatPair(Hashtable paramNameFormatPair) {
        this.paramNameFormatPair = paramNameFormatPair;
    }

    public Hashtable getParamNameFormatPair() {
        return paramNameFormatPair;
    }

    public String getParaDefaultValue(String strParaName)
        throws LoadUserDataSourceException {
        // Both the host variable container and the format table must be set. With a format
        // registered for the name, the host variables are searched by name, ignoring case; without
        // one, the container is asked directly and the value's toString is returned.
        Vector params = parameterContainer.getHostVariables();

        String format = (String) this.paramNameFormatPair.get(strParaName);
        if (format != null) {
            for (int i = 0; i < params.size(); i++) {
                JetUParameter p = (JetUParameter) params.elementAt(i);
                if (p.getParamDesc().name.equalsIgnoreCase(strParaName)) {
                    ParamDesc pd = p.getParamDesc();
                    // String parameters return their default value and ignore the format.
                    if (pd.type.equalsIgnoreCase("String"))
                        return pd.getDefaultValue();
                    // The format is swapped in only for the getDisplayValue call and then
                    // restored, so the shared ParamDesc keeps its own format afterwards; the
                    // current value is rendered in the default locale.
                    String oldFormat = pd.getFormat();
                    pd.setFormat(format);
                    String val = pd.getDisplayValue(pd.getValue(), Locale.getDefault());
                    pd.setFormat(oldFormat);
                    return val;
                }
            }
            // A formatted name with no matching host variable, or an unformatted name the
            // container does not know, ends as error 7.
            throw new LoadUserDataSourceException(7, strParaName);
        } else {
            JRParameter para = parameterContainer.getHostVariable(strParaName);
            if (para != null) {
                return para.getValue().toString();
            }
        }
        throw new LoadUserDataSourceException(7, strParaName);
    }
}
