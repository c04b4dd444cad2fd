/*
 * Builds descriptions of a dashboard and its components for dashboard listeners, finds the
 * listener for a dashboard, and calls it around component actions. buildDshInfo creates the shared
 * DashboardInfo once. buildLCInfo appends one LCInfo per component and makes it the current entry.
 * fireCallbackAction runs buildLCInfo in the start phase, fills in missing parameters in the end
 * phase, and then calls startAction or endAction. All of them read the dsbObject, gadgetObject and
 * engine attributes of VFile objects, and buildDshInfo must run first because it creates the list
 * that buildLCInfo appends to.
 */
package com.mirevo.web.modules.dashboard.service.util;

import com.mirevo.util.loader.DynamicClassManager;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.dashboard.CatalogInfo;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DashboardInfo;
import com.mirevo.web.modules.dashboard.DashboardListener;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.LCInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jet.ireport.IDataContainer;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.server.ServerEnv;
import jet.server.api.DashboardListenerManager;
import jet.server.intf.jrs.ExtDashboardListenerManager;

public class DashboardListenerUtil {
    /**
     * An existing info is returned unchanged, so repeated calls reuse one DashboardInfo. For
     * NEWDASHBD dashboards the name and path stay unset. Otherwise the name is the path text after
     * the last character 47 ('/'), so /reports/Sales.dsh gives Sales.dsh, and the dashboard name
     * is used when the path is null or one character long.
     */
    public static DashboardInfo buildDshInfo(DashboardInfo info, VFile file, String userName) {
        if(info == null) {
            info = new DashboardInfo();
            Dashboard dashboard = (Dashboard)file.getAttribute("dsbObject");
            if(dashboard.getResourceDef().getType() != ResourceTypes.NEWDASHBD.intType()) {
                String path = dashboard.getResourceDef().getPath();
                if(path != null && path.length() > 1) {
                    info.setDshName(path.substring(path.lastIndexOf(47) + 1));
                } else {
                    info.setDshName(dashboard.getName());
                }

                info.setDshPath(dashboard.getResourceDef().getPath());
            }

            info.setUserName(userName);
            info.setLCs(new ArrayList());
        }

        return info;
    }

    /**
     * Components without a gadgetObject or a gadget name are ignored. The name keeps only the text
     * after its last '/'. Path, type, parameters and catalogs are added only when a report is
     * given, so a null report yields an entry with just a name and an id. info.getLCs must already
     * be non-null.
     */
    public static void buildLCInfo(DashboardInfo info, VFile file, WebReport report) {
        Gadget gadget = (Gadget)file.getAttribute("gadgetObject");
        if(gadget != null && gadget.getName() != null) {
            LCInfo lcInfo = new LCInfo();
            String name = gadget.getName();
            int lastSlash = name.lastIndexOf(47);
            if(lastSlash > -1) {
                name = name.substring(lastSlash + 1);
            }

            lcInfo.setLCName(name);
            lcInfo.setLCId(gadget.getId());
            if(report != null) {
                lcInfo.setLCPath(gadget.getLCRes().getPath());
                lcInfo.setLCType(gadget.getLCRes().getType());
                LCEngineImpl engine = (LCEngineImpl)file.getAttribute("engine");
                if(engine != null) {
                    ParameterEngine parameterEngine = engine.getParameterEngine();
                    if(parameterEngine != null) {
                        lcInfo.setParams(buildParams(parameterEngine));
                    }
                }

                lcInfo.setCatalogs(buildCatalogs(report));
            }

            info.getLCs().add(lcInfo);
            info.setCurrentLC(lcInfo);
        }
    }

    /**
     * Maps each report set parameter name to its available values. It returns null for a null
     * engine or an empty parameter collection, which lets the end phase of fireCallbackAction try
     * again.
     */
    private static Properties buildParams(ParameterEngine engine) {
        if(engine != null) {
            Collection parameters = engine.getReportSetParameters();
            if(!parameters.isEmpty()) {
                Properties properties = new Properties();
                Iterator iterator = parameters.iterator();

                while(iterator.hasNext()) {
                    ReportParameter parameter = (ReportParameter)iterator.next();
                    properties.put(parameter.getName(), parameter.getAvailableValues());
                }

                return properties;
            }
        }

        return null;
    }

    /**
     * Creates one CatalogInfo per data container name found in the report. Query, data source and
     * getBlName values are filled only when the name resolves to a container with a bound data
     * set.
     */
    private static List buildCatalogs(WebReport report) {
        IDataContainer container = null;
        List catalogs = null;
        JetRptReportSet reportSet = report.getJetRptSet();
        List dataContainers = TemplateKit.getAllDCsInLC(report);
        if(dataContainers != null && dataContainers.size() > 0) {
            catalogs = new ArrayList();
        }

        Iterator iterator = dataContainers.iterator();

        while(iterator.hasNext()) {
            String dcName = (String)iterator.next();
            CatalogInfo catalogInfo = new CatalogInfo();
            container = (IDataContainer)reportSet.nameToObject(dcName);
            if(container != null) {
                DataSet dataSet = container.getBindedDataSet();
                if(dataSet != null) {
                    catalogInfo.setQueryName(dataSet.getQueryName());
                    catalogInfo.setDsName(dataSet.getDataSourceName());
                    catalogInfo.setBvName(dataSet.getBlName());
                }
            }

            // Catalog name and path come from the report's catalog, so every entry gets the same
            // values. The name follows the same last-segment rule as buildDshInfo and falls back
            // to the catalog's own name.
            String path = report.getCatalogID().getPath();
            if(path != null && path.length() > 1) {
                catalogInfo.setCatalogName(path.substring(path.lastIndexOf(47) + 1));
            } else {
                catalogInfo.setCatalogName(report.getCatalog().getName());
            }

            catalogInfo.setCatalogPath(path);
            catalogs.add(catalogInfo);
        }

        return catalogs;
    }

    /**
     * In the start phase the component's LCInfo is built and becomes current. In the end phase
     * only parameters are added, and only when the current entry has none yet. Any exception,
     * including one thrown by the listener, is swallowed, so a failing listener never interrupts
     * the dashboard action.
     */
    public static void fireCallbackAction(DashboardListener listener, DashboardInfo info, VFile file, int actionType, boolean start, WebReport report, String actionName) {
        try {
            if(start) {
                buildLCInfo(info, file, report);
            } else if(file != null) {
                LCEngineImpl engine = (LCEngineImpl)file.getAttribute("engine");
                if(engine != null) {
                    ParameterEngine parameterEngine = engine.getParameterEngine();
                    if(info.getCurrentLC().getParams() == null && parameterEngine != null) {
                        info.getCurrentLC().setParams(buildParams(parameterEngine));
                    }
                }
            }

            StringBuilder builder = new StringBuilder();
            long startTime = 0L;
            // Timing is taken only when trace logging is on; otherwise startTime stays 0 and is
            // never read.
            if(Logger.T) {
                startTime = System.currentTimeMillis();
            }

            if(start) {
                listener.startAction(actionType, info);
            } else {
                listener.endAction(actionType, info);
            }

            if(Logger.T) {
                // actionType 1 is logged as ADD_LC and any other value as DEL_LC; the component
                // name falls back to the file name when there is no current entry.
                Logger.logT(builder.append("DashboardListener dsh=").append(info.getDshPath()).append(" lc=").append(info.getCurrentLC() != null?info.getCurrentLC().getLCName():file.getName()).append(" actionName=").append(actionName).append(" actionType=").append(actionType == 1?"ADD_LC":"DEL_LC").append(" actionPhase=").append(start?"START":"END").append(" cost=").append(System.currentTimeMillis() - startTime));
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * A jrd_dsh_listener attribute names a custom class. When loadCustom is true, that class is
     * loaded from the report home's dynamicclasses folder and instantiated; when it is false, null
     * is returned. Without the attribute, the manager is asked for a listener by dashboard path,
     * using a null path for NEWDASHBD dashboards, and the manager must be an
     * ExtDashboardListenerManager. Failures in class lookup, casting and instantiation all return
     * null.
     */
    public static DashboardListener hasDshListener(DashboardListenerManager manager, VFile file, boolean loadCustom) {
        DashboardListener listener = null;
        String listenerClass = (String)file.getAttribute("jrd_dsh_listener");

        try {
            if(listenerClass != null) {
                if(loadCustom) {
                    DynamicClassManager classManager = DynamicClassManager.getInstance();
                    classManager.loadClasses(ServerEnv.getReportHome() + "dynamicclasses");
                    listener = (DashboardListener)classManager.getClass(listenerClass).newInstance();
                }
            } else {
                Dashboard dashboard = (Dashboard)file.getAttribute("dsbObject");
                if(manager != null) {
                    if(dashboard.getResourceDef().getType() == ResourceTypes.NEWDASHBD.intType()) {
                        listener = ((ExtDashboardListenerManager)manager).getDashboardListenerByPath((String)null);
                    } else {
                        listener = ((ExtDashboardListenerManager)manager).getDashboardListenerByPath(dashboard.getResourceDef().getPath());
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            ;
        } catch (ClassCastException e) {
            ;
        } catch (InstantiationException e) {
            ;
        } catch (IllegalAccessException e) {
            ;
        }

        return listener;
    }
}
