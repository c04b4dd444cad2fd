/*
 * Opens an in-memory cube for one business view query of a web report, or finds that the report
 * server already holds a ready copy, and later releases it. The constructor fixes the cube key
 * from the data source, query and business view names. init asks the server's CRD manager for that
 * key, assembles the QueryInformation with its connection and metadata tables, and creates the
 * ShareInfo. buildCubeCache hands both to the data service, and destroy closes the cache through
 * the same ShareInfo. rebuildCubeCache runs destroy, a key reset, init and buildCubeCache in that
 * order for new names.
 */
package com.mirevo.web.modules.designer.service;

import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.RuntimeQueryInfoProviderImpl;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Discardable;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.ShareInfo;
import jet.rptservice.api.IShareInfoProvider;
import jet.server.api.RptServerException;
import jet.server.api.crd.CRDInfo;
import jet.server.api.crd.CRDManageException;
import jet.server.api.crd.CRDManager;
import jet.server.api.crd.CubeInfoKey;
import jet.server.api.dynamiccon.DynamicConnection;
import jet.server.api.dynamiccon.DynamicConnectionService;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRRptServer;
import jet.server.util.DatabaseMetadataInfoMaker;
import jet.universe.JetUConnection;
import jet.universe.businesslogic.impl.UnifiedBusinessView;

public class VACubeEngineImpl implements Discardable {

    private JDataService dataService;
    private QueryInformation queryInfo;

    private ShareInfo shareInfo;
    private VAEngineImpl vaEngine;
    private Map parameterValues;
    private Map paramUserInputLocale;

    private CubeInfoKey cubeInfoKey;
    private String userName;
    /**
     * Set only in init: true when the CRD manager returns a cube whose status code is 4, and while
     * true buildCubeCache builds nothing.
     */
    private boolean cubeServerExists;
    private CatalogKey catalogKey;

    private String dataSourceName;
    private String queryName;
    private String bvName;
    /**
     * Stays -1 until resolveCrdManagerType runs, and it must be set before ensureCubeInfoKey
     * because the cube key embeds it.
     */
    private int crdManagerType = -1;

    public VACubeEngineImpl(VAEngineImpl vaEngine, String dataSourceName, String queryName, String bvName, Map parameterValues) {
        this.vaEngine = vaEngine;
        this.dataService = this.vaEngine.getDataService();
        this.catalogKey = this.vaEngine.getWebReport().getCatalogID();

        this.dataSourceName = dataSourceName;
        this.queryName = queryName;
        this.bvName = bvName;

        this.userName = this.vaEngine.getUserName();
        this.parameterValues = parameterValues;

        // Order matters: the type must be resolved before the key is built, and both read the name
        // fields assigned above. A missing business view throws here, so no engine is created.
        crdManagerType = resolveCrdManagerType();
        this.cubeInfoKey = ensureCubeInfoKey();
        // Starts empty; init passes this same map to the query information, and
        // getParamUserInputLocale exposes it to callers.
        paramUserInputLocale = new HashMap();
    }

    /**
     * Must run after construction and before buildCubeCache, which uses the queryInfo and
     * shareInfo created here.
     */
    public void init() {
        JRRptServer jrus = vaEngine.getServiceContext().getJRRptServer();

        CRDManager crdm = jrus.getCRDManager();
        CRDInfo cube = null;
        try {
            cube = crdm.getCRD(userName, cubeInfoKey);
        } catch (CRDManageException cme) {
            throw new WRException(262164, cme);
        }

        // A null result or any status other than 4 counts as no usable server cube, so a local
        // cache will be built.
        if (cube == null) {
            cubeServerExists = false;
        } else if (cube.getStatus() == 4) {
            cubeServerExists = true;
        } else {
            cubeServerExists = false;
        }

        if (cubeServerExists) {
            // When the server cube is used, its runtime parameter values replace the ones passed
            // in, so the query information matches that cube.
            parameterValues = cube.getRuntimeParamValues();
        }

        // These locals shadow the fields and are read back from the cube key, which was built from
        // the same names.
        String dataSourceName = cubeInfoKey.getDataSource();
        String cubeName = cubeInfoKey.getQueryName();
        String bvName = cubeInfoKey.getBVName();

        Hashtable dcHshTab = new Hashtable();
        Hashtable dmHshTab = new Hashtable();

        queryInfo = new QueryInformation(catalogKey, cubeName, 1, dataSourceName, parameterValues, vaEngine.getLocale());
        queryInfo.setBV(true);
        queryInfo.setCube(true);
        queryInfo.setParameterLocales(paramUserInputLocale);
        queryInfo.setConnectionInfoMap(dcHshTab);
        queryInfo.setDatabaseMetadataInfoMap(dmHshTab);
        queryInfo.setBVName(bvName);

        JetUConnection[] jucs = RuntimeQueryInfoProviderImpl.getConnections(vaEngine.getWebReport().getCatalog(), dataSourceName, bvName);

        // Static connection properties are gathered first. A RemoteException aborts init, and
        // connections with no properties are left out of the table.
        ConnectionInfoProvider cip = ((JRTaskManager) jrus.getTaskManager()).getConnectionInfoProvider();
        if (cip != null) {
            try {
                for (JetUConnection juc : jucs) {
                    if (juc == null) {
                        continue;
                    }
                    String conName = juc.getResourceName();
                    Properties cinfo = cip.getConnectionInfo(conName);
                    if (cinfo != null) {
                        dcHshTab.put(conName, cinfo);
                    }
                }
            } catch (RemoteException e) {
                throw new WRException(262164, e);
            }
        }

        DynamicConnectionService dcs = jrus.getDynamicConnectionService();
        try {
            String path = catalogKey.getPath();
            int version = catalogKey.getVersionNumber();
            // Dynamic connections come second, so for the same connection name their info replaces
            // the static properties put above; only the first available one is used.
            for (JetUConnection juc : jucs) {
                if (juc == null) {
                    continue;
                }

                DynamicConnection dc = null;
                String conName = juc.getResourceName();

                DynamicConnection[] dcs_ary = dcs.getAvailableDynamicConnections(userName, path, version, dataSourceName, conName);
                if ((dcs_ary != null) && (dcs_ary.length > 0)) {
                    dc = dcs_ary[0];
                }

                if (dc != null) {
                    dcHshTab.put(conName, DataKit.getDynamicConnectionInfo(dc));
                    dmHshTab.put(conName, DatabaseMetadataInfoMaker.convert(dc));
                }
            }
        } catch (RptServerException rse) {
            // This failure is only logged: init goes on with the entries collected so far and
            // still creates the share info.
            Logger.logE(new WRException(262164, rse));
        }

        IShareInfoProvider sip = vaEngine.getShareInfoProvider();
        // Built from the provider's current session and report ids; destroy later passes this same
        // object to closeCubeCache.
        shareInfo = new ShareInfo(catalogKey, userName, sip.getSessionId(), sip.getReportId(), this.bvName, dataSourceName, queryName);
    }

    public void buildCubeCache() {
        // Trace-only dump in which each value is expected to be a String array; for example region
        // mapped to East and West logs as region:[East,West,] followed by three spaces.
        if (Logger.T) {
            if (this.parameterValues != null) {
                StringBuilder sb = new StringBuilder();
                for (String name : (Set<String>) this.parameterValues.keySet()) {
                    String[] pValues = (String[]) this.parameterValues.get(name);
                    StringBuilder valuesBuffer = new StringBuilder();
                    valuesBuffer.append("[");
                    if (pValues != null) {
                        for (String value : pValues) {
                            valuesBuffer.append(value).append(",");
                        }
                    }
                    valuesBuffer.append("]");

                    sb.append(name).append(":").append(valuesBuffer).append("   ");
                }
                Logger.logT("Build memory cube PV list : " + sb);
            }
        }

        // Nothing is built when init found a ready server cube; otherwise any failure is wrapped
        // in a WRException.
        if (!cubeServerExists) {
            try {
                dataService.buildCubeCache(queryInfo, shareInfo);
            } catch (Exception e) {
                throw new WRException(458753, e);
            }
        }
    }

    public void rebuildCubeCache(String dataSourceName, String queryName, String bvName, Map parameterValues) {
        // Closes the current cache and clears the old parameter map before the new names and
        // values are stored.
        this.destroy();

        this.dataSourceName = dataSourceName;
        this.queryName = queryName;
        this.bvName = bvName;

        this.userName = this.vaEngine.getUserName();
        this.parameterValues = parameterValues;

        crdManagerType = resolveCrdManagerType();
        // ensureCubeInfoKey only builds a key when the field is null, so clearing it forces a key
        // for the new names and the freshly resolved type.
        this.cubeInfoKey = null;
        this.cubeInfoKey = ensureCubeInfoKey();

        init();
        buildCubeCache();
    }

    @Override
    public void destroy() {
        // Skipped when init never ran or destroy already ran, because shareInfo is null then. A
        // close failure is logged, and the field is still cleared.
        if (shareInfo != null) {
            try {
                if (Logger.T) {
                    Logger.logT("Start close memory cube, share info is " + shareInfo);
                }
                dataService.closeCubeCache(shareInfo);
            } catch (DSException e) {
                Logger.logE(new WRException(458753, e));
            } finally {
                if (Logger.T) {
                    Logger.logT("End close memory cube, share info is " + shareInfo);
                }
            }
            shareInfo = null;
        }
        queryInfo = null;

        if (parameterValues != null) {
            // Empties the map object currently held, which may be one a caller passed in, so
            // anyone holding that map sees it empty.
            parameterValues.clear();
            parameterValues = null;
        }
    }

    public boolean cubeExistedInServer() {
        return cubeServerExists;
    }

    public QueryInformation getQueryInformation() {
        return queryInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public Map getParameterValues() {
        return parameterValues;
    }

    /**
     * buildCubeCache's trace log reads this field, but the query information built by init keeps
     * the map it was given until init runs again.
     */
    public void setParameterValues(Map parameterValues) {
        this.parameterValues = parameterValues;
    }

    /**
     * Succeeds only when the named business view exists in the data source, and then always yields
     * 5. Otherwise it throws, which stops construction or a rebuild.
     */
    private int resolveCrdManagerType() {
        int crdType = -1;

        UnifiedBusinessView ubv = vaEngine.getWebReport().getCatalog().getDatabase(dataSourceName).getBusinessView(bvName);
        if (ubv != null) {
            ubv.getQuery();
            crdType = 5;
        } else {
            throw new RuntimeException("UnSupported query instance for CRD [ " + dataSourceName + " : " + bvName + "], the query couldn't be analysis.");
        }

        return crdType;
    }

    /**
     * Reuses an existing key; a new key combines the catalog path, the three names and the
     * resolved type.
     */
    private CubeInfoKey ensureCubeInfoKey() {
        if (cubeInfoKey == null) {
            cubeInfoKey = new CubeInfoKey(catalogKey.getPath(), dataSourceName, crdManagerType, queryName, bvName);
        }
        return cubeInfoKey;
    }

    public Map getParamUserInputLocale() {
        return paramUserInputLocale;
    }
}
