/*
 * Builds a data-source query for one business view query of a catalog data source, so the data
 * engine can run it. The public entry point stores the engine's catalog, query factory and user in
 * fields and creates the query through createSourceQuery. It then fills the query in stages:
 * connection data descriptions and metadata from the runtime query info provider, a dynamic query
 * source, the where portion, special fields, the Java formula, parameter values, the security
 * context and row options. The private helpers read those fields, so they only work after the
 * entry point has set them, and each call overwrites them.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.RuntimeQueryInfoProviderImpl;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.DatabaseMetadataInfo;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;
import jet.formula.ExecutableJavaFormula;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.ParamDesc;
import jet.rptservice.api.CatalogParameterEnvFactory;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicConnectionInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.api.ParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.api.SecurityContext;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.util.ScheduleTools;

public class RawDataQueryBuilder {

    private JQueryFactory queryFactory;

    private JetUUniverse catalog;

    private CatalogKey catalogId;

    private String dataSourceName;

    private String bvQueryName;

    private String userName;

    /**
     * Raw where text from the engine; resolveWherePortion may replace it with null or with the
     * catalog's named where portion.
     */
    private String wherePortion;

    private String whereName;

    private String filterPortion;

    private SecurityContext securityContext;

    /**
     * @param engine
     * @param dataSourceName
     * @param bvQueryName
     * @return
     */
    public JRawDataQuery buildRawDataQuery(EngineEnv engine, String dataSourceName, String bvQueryName) throws WRException {
        // Passing null makes the other overload take the data service from the engine. It also
        // skips the catalog parameter lookup, which only runs when a data service is passed in
        // explicitly.
        return buildRawDataQuery(engine, dataSourceName, bvQueryName, null);
    }

    /**
     * @param engine
     * @param dataSourceName
     * @param bvQueryName
     * @param dataService
     * @return
     * @throws WRException
     */
    public JRawDataQuery buildRawDataQuery(EngineEnv engine, String dataSourceName, String bvQueryName, JDataService dataService) throws WRException {
        // The engine must be a StructuredEngine; any other EngineEnv fails here with a
        // ClassCastException.
        WebReport wr = ((StructuredEngine) engine).getWebReport();

        JDataService queryService = dataService;
        if (queryService == null) {
            queryService = ((StructuredEngine) engine).getDataService();
        }

        // var init...
        this.catalog = wr.getCatalog();
        // These fields must be set before createSourceQuery runs, because it reads the factory,
        // catalog id, data source name and query name from them.
        this.catalogId = wr.getCatalogID();
        this.queryFactory = queryService.getQueryFactory();
        this.userName = engine.getUserName();
        this.dataSourceName = dataSourceName;
        this.bvQueryName = bvQueryName;

        JDataSourceQuery rawDataQuery = createSourceQuery();
        // connections
        Hashtable dynamicConnections = rawDataQuery.getDynamicConnections();
        // Both tables are filled in the loop below, keyed by each connection's resource name.
        Hashtable dynamicDatabaseMetadataInfos = rawDataQuery.getDynamicDatabaseMetadataInfos();

        // build data description...
        IRuntimeQueryInfoProvider runtimeQueryInfoProvider = engine.getRuntimeQueryInfoProvider();
        // One pass per catalog connection of the query. A connection gets a data description only
        // when the provider has dynamic info for it that yields one, and a metadata entry only
        // when the provider returns one, so either table can lack an entry for it.
        JetUConnection[] connections = RuntimeQueryInfoProviderImpl.getConnections(catalog, dataSourceName, bvQueryName);

        try {

            for (JetUConnection connection : connections) {
                String resourceName = connection.getResourceName();
                String connName = resourceName;

                IDynamicConnectionInfo dynamicConnectionInfo = runtimeQueryInfoProvider.getDynamicConnectionInfo(dataSourceName, connName);
                DataDescription dataDesc = buildDataDescription(dynamicConnectionInfo, resourceName);
                if (dataDesc != null) {
                    dynamicConnections.put(connName, dataDesc);
                }

                DatabaseMetadataInfo info = runtimeQueryInfoProvider.getDatabaseMetadataInfo(dataSourceName, connName);
                if (info != null) {
                    dynamicDatabaseMetadataInfos.put(connName, info);
                }
            }

            // The dynamic query type picks the source: type 1 hands over a ready result set, type
            // 2 an external query runner, and type 3 lets ScheduleTools prepare the query. Any
            // other type, or no info at all, leaves the query unchanged here.
            IDynamicQueryInfo dyQueryInfo = runtimeQueryInfoProvider.getDynamicQueryInfo(dataSourceName, bvQueryName);
            if (dyQueryInfo != null) {
                switch (dyQueryInfo.getType()) {
                    case 1:
                        rawDataQuery.setResultSet(dyQueryInfo.getResultSet());
                        break;
                    case 2:
                        rawDataQuery.setExternalQueryRunner(dyQueryInfo.getExternalQueryRunner());
                        break;
                    case 3:
                        ScheduleTools.prepareDynamicQueryInfo(rawDataQuery, catalog, dataSourceName, bvQueryName, null,
                                dyQueryInfo);
                        break;
                    default:
                }
            }

            // where portion
            // filter portion, always null
            whereName = engine.getWhereName(dataSourceName, bvQueryName);
            // Both values are read before resolving, because resolveWherePortion falls back from
            // the where text to the named where portion.
            wherePortion = engine.getWherePortion(dataSourceName, bvQueryName);
            rawDataQuery.setWherePortion(resolveWherePortion());
            filterPortion = null;
            securityContext = engine.getSecurityContext();

            // special fields
            SpecialFields specialFields = new SpecialFields();
            DbDate dt = new DbDate();
            // The time is set from the date's value instead of a second clock read, so the
            // modified date and modified time describe the same instant.
            dt.set(Calendar.getInstance().getTimeInMillis());
            specialFields.setModifiedDate(dt);
            DbTime tm = new DbTime();
            tm.set(dt.value);
            specialFields.setModifiedTime(tm);
            rawDataQuery.setSpecialFields(specialFields);

            try {
                // java formula...
                JavaFormula formula = catalog.loadJavaFormula(dataSourceName);
                JavaFormulaContainer jfContainer = new JavaFormulaContainer();
                jfContainer.addJavaFormula((ExecutableJavaFormula) formula);
                rawDataQuery.setJavaFormula(jfContainer);
            } catch (Exception e) {
                throw new WRException(327682, e);
            }

            DbChar dbChar = new DbChar();
            // The user name is the one read from the engine at the start of the call.
            dbChar.set(userName);
            specialFields.setUserName(dbChar);

            // parameter
            Map parameterMap = engine.getParamBuf();
            // Parameters from the engine's buffer take precedence. The catalog query's parameter
            // environment is used only when the buffer is null (an empty buffer does not count)
            // and only when a data service was passed in explicitly.
            if (parameterMap != null) {
                ParameterValueList parameterValueList = toParameterValueList(parameterMap);
                if (parameterValueList != null) {
                    rawDataQuery.setParameterValues(parameterValueList);
                }
            } else {
                if (dataService != null) {
                    try {
                        // The parameter environment is built from the resource name of the
                        // business view's query. If building it throws a JRScheduleException, the
                        // trace is printed and the query is returned without parameter values.
                        UnifiedBusinessView unifiedBv = catalog.getDatabase(dataSourceName).getBusinessView(bvQueryName);
                        String[] resourceNames = new String[]{unifiedBv.getQuery().getResourceName()};
                        ParameterEnv parameterEnv = CatalogParameterEnvFactory.createCatalogQueryParameterEnv(catalog, dataSourceName,
                                resourceNames, engine, dataService, wr.getCatalogID());
                        if (parameterEnv.haveParameters()) {
                            ParameterValueList parameterValueList = toParameterValueList(parameterEnv.getAllParameters(false));
                            if (parameterValueList != null) {
                                rawDataQuery.setParameterValues(parameterValueList);
                            }
                        }
                    } catch (JRScheduleException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            rawDataQuery.setSecurityContext(securityContext);
            RawDataQueryOption rawQueryOption = new RawDataQueryOption();

            // Distinct rows are always requested, and the row cap comes from the engine's record
            // limit.
            rawQueryOption.setMaxRecords(engine.getLimitedRecordNumber());
            rawQueryOption.setDistinct(true);
            rawDataQuery.setOption(rawQueryOption);

        } catch (DSException e) {
            // Data-engine, scheduling and SQL failures from any step above are each wrapped in a
            // WRException that carries a code for that kind of failure.
            throw new WRException(458753, e);
        } catch (JRScheduleException e) {
            throw new WRException(327682, e);
        } catch (SQLException e) {
            throw new WRException(458754, e);
        }
        return rawDataQuery;
    }

    /**
     * Creates the query through the factory for the catalog id and binds it to the catalog, data
     * source and business view query. A factory failure becomes a WRException.
     */
    private JDataSourceQuery createSourceQuery() throws WRException {
        JDataSourceQuery srcQuery = null;
        try {
            srcQuery = queryFactory.createDataSourceQuery(catalogId);
            srcQuery.setCatalog(catalog);
            srcQuery.setDataSourceName(dataSourceName);

            // set business view parameter type.
            byte parameterType = 1;
            srcQuery.setBVQueryName(bvQueryName, parameterType);
        } catch (DSException e) {
            throw new WRException(458753, e);
        }
        return srcQuery;
    }

    /**
     * Treats where text made only of whitespace as absent, then falls back to the catalog's where
     * portion named by whereName. For example, "  " with whereName "w1" returns
     * catalog.getWherePortion("w1"), while "a > 1" is returned as is. The result is also written
     * back into wherePortion.
     */
    private String resolveWherePortion() {
        if (wherePortion != null && wherePortion.trim().equals("")) {
            wherePortion = null;
        }
        if (wherePortion == null && whereName != null) {
            wherePortion = catalog.getWherePortion(whereName);
        }
        return wherePortion;
    }

    /**
     * Turns dynamic connection info into a DataDescription. It returns null when there is no info,
     * when the type is not 1, 2 or 3, or when type 3 yields no properties. Type 1 wraps a given
     * connection, type 2 builds one from driver, URL and credentials, and type 3 asks the
     * connection info provider for the resource's properties.
     */
    private DataDescription buildDataDescription(IDynamicConnectionInfo dynamicConnectionInfo,
                                                 String resourceName) throws SQLException, DSException,
                                                                             JRScheduleException, WRException{
        DataDescription retVal = null;
        if (dynamicConnectionInfo != null) {
            ConnectionInfoProvider connectProvider;
            int type = dynamicConnectionInfo.getType();
            switch (type) {
                case 1:
                    retVal = DataDescription.create(dynamicConnectionInfo.getConnection());
                    break;

                case 2:
                    String jdbcDriver = dynamicConnectionInfo.getJdbcDriver();
                    String url = dynamicConnectionInfo.getUrl();
                    JetUJDBCConnection conn = null;
                    // A missing driver or URL is filled from the catalog's JDBC connection with
                    // the same resource name, each value on its own. With a driver given but a
                    // null URL, the driver stays and only the URL comes from the catalog. User id
                    // and password always come from the dynamic info.
                    if (jdbcDriver == null || url == null) {
                        conn = (JetUJDBCConnection) catalog.getDatabase(dataSourceName).getConnectionByResourceName(resourceName);
                    }
                    if (jdbcDriver == null) {
                        jdbcDriver = (conn).getJdbcDriver();
                    }
                    if (url == null) {
                        url = (conn).getURL();
                    }
                    retVal = DataDescription.create(jdbcDriver, url, dynamicConnectionInfo.getUserId(),
                            dynamicConnectionInfo.getPassword());
                    break;

                case 3:
                    connectProvider = dynamicConnectionInfo.getConnectionInfoProvider();
                    Properties props = null;
                    try {
                        // A remote failure of the provider is wrapped in a WRException.
                        props = connectProvider.getConnectionInfo(resourceName);
                    }catch(RemoteException e ){
                        throw new WRException(131074,e);
                    }
                    if (props != null) {
                        retVal = DataDescription.create(props);
                    }
                    break;
            }
        }
        return retVal;
    }

    /**
     * Returns null for a null or empty map, so callers skip setting parameters. Otherwise every
     * map value is added and the keys are ignored; each value must be a ParamDesc or the cast
     * fails.
     */
    private ParameterValueList toParameterValueList(Map parametersMap) throws DSException {
        ParameterValueList parameterValueList = null;
        if (parametersMap != null && !parametersMap.isEmpty()) {
            parameterValueList = new ParameterValueList();
            Collection paramDescs = parametersMap.values();
            Iterator iter = paramDescs.iterator();
            while (iter.hasNext()) {
                ParamDesc paramDesc = (ParamDesc) iter.next();
                parameterValueList.addParameterValue(paramDesc);
            }
        }
        return parameterValueList;
    }
}
