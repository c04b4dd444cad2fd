/*
 * Builds and prepares the layout-component engines that render a report or a URL frame.
 * createLCEngine picks the engine kind with getLCEngineType and runs it through environment setup,
 * parameter initialization, dynamic style, jet engine and configuration steps. If any step fails,
 * it destroys the engine. createURLFrameLCEngine builds a URL-frame engine.
 * calculateURLFrameParameter later uses that engine's parameter engine to fill placeholders in the
 * frame URL. registerInteractiveReportTask attaches dashboard context to an engine and registers
 * its task.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.modules.designer.service.VALayoutEnvInfoImpl;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.UrlParser;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUParameter;

public class LCEngineFactory {
    public LCEngineFactory() {
    }

    /**
     * Engine kinds. LC_NORMAL yields an LCEngineImpl and LC_VCT a VAEngineImpl. getLCEngineType
     * never yields LC_URL; URL frames go through createURLFrameLCEngine instead.
     */
    public static final int LC_NORMAL = 0;
    public static final int LC_VCT = 1;
    public static final int LC_URL = 2;

    /**
     * Parameters are initialized only when the parameter engine exists and reports parameters. A
     * WRException from that step is logged and swallowed, so the caller still gets an engine whose
     * parameters may not be initialized.
     */
    public static LCEngineImpl createURLFrameLCEngine(URLFrameLCDef urlFrameLCDef,
                                                      ServiceContext servletContext,
                                                      LCSetEngineImpl lcSetEngine, String uri,
                                                      KVMapDef kvMap, Timestamp timestamp,
                                                      UserInfo userInfo) {
        LCEngineImpl lcEngine = null;
        lcEngine = new URLFrameLCEngineImpl(lcSetEngine, uri, servletContext, urlFrameLCDef);
        lcEngine.setUserInfo(userInfo);
        lcEngine.initParameterEngine();
        ParameterEngine pe = lcEngine.getParameterEngine();
        if (pe != null) {
            if (pe.hasParameters()) {
                try {
                    pe.initParameters(kvMap, timestamp);
                }
                catch (WRException ex) {
                    Logger.logE(ex);
                }
            }
        }
        return lcEngine;
    }

    /**
     * Replaces ${name} placeholders in the frame URL with parameter values of the frame's data
     * source and stores the result as the frame's real URL. The def is returned in the result
     * under "jrd_objdef".
     */
    public static ResultObjectImpl calculateURLFrameParameter(ResourceDef resourceDef, UserInfo userInfo, URLFrameLCDef urlFrameLCDef, URLFrameLCEngineImpl lcEngine){
        ResultObjectImpl result = new ResultObjectImpl();
        try {
            String url = urlFrameLCDef.getUrl();
            List fields = UrlParser.parseURL2Patterns(url);
            // With no resourceDef, or when parsing finds no patterns, the URL is stored unchanged.
            if(resourceDef != null){
                List params1 = new ArrayList();
                List params2 = new ArrayList();
                if (fields != null) {
                    CatalogWrapper wrapper = ResourceKit.getJetUUniverse(userInfo,
                            resourceDef);
                    String dsName = urlFrameLCDef.getDS();
                    wrapper.regID = ResourceKit.registerCatalog(wrapper.rkey,
                            wrapper.catalog, userInfo.getOrgName());
                    Vector params = wrapper.catalog.getDatabase(dsName).getParameters();
                    for (Iterator it = fields.iterator(); it.hasNext();) {
                        String parameter = (String) it.next();
                        // Drops the two leading characters and the one trailing character of each
                        // pattern, so "${region}" becomes "region". The name is later put back
                        // between "${" and "}" when replacing.
                        parameter = parameter.substring(2,
                                parameter.length() - 1);
                        boolean paramExist = false;
                        for (int i = 0; i < params.size(); i++) {
                            JetUParameter p = (JetUParameter) params.get(i);
                            // Matching is case-insensitive, so "Region" matches a catalog
                            // parameter whose upper-case resource name is "REGION". Names found in
                            // the data source go to params1 and the rest to params2.
                            if (parameter != null && p.getResourceNameInUpperCase().equals(parameter.toUpperCase())) {
                                paramExist = true;
                                break;
                            }
                        }
                        if (!paramExist) {
                            params2.add(parameter);
                        }
                        else {
                            params1.add(parameter);
                        }
                    }

                    ParameterURLFrameLCEngine parameterEngine = (ParameterURLFrameLCEngine)lcEngine.getParameterEngine();
                    // Copies params1 into an array in the same order, because the values come back
                    // by position.
                    String[] paramName = new String[params1.size()];
                    int i = 0;
                    for(Iterator it = params1.iterator(); it.hasNext();) {
                        paramName[i++] = (String)it.next();
                    }
                    List paramValues = parameterEngine.getParametersValues(wrapper.catalog, dsName,
                            paramName, wrapper.rkey, lcEngine.getDataService(), lcEngine.getLocale(), lcEngine.getTimeZone());


                    // Values are matched to names by position in params1. index advances for every
                    // name, so a null value leaves that placeholder in place: "${a}-${b}" with
                    // values [null, "7"] becomes "${a}-7". String.replace substitutes every
                    // occurrence of a placeholder.
                    int index = 0;
                    if (paramValues != null && paramValues.size() > 0) {
                        for (Iterator it = params1.iterator(); it.hasNext();) {
                            String parameter = (String) it.next();
                            if(paramValues.get(index) != null){
                                url = url.replace("${" + parameter + "}",
                                        (CharSequence) paramValues.get(index));
                            }
                            index++;
                        }
                    }
                }
            }
            urlFrameLCDef.setReal(url);
        }
        catch (WRException ex) {
             throw ex;
        }
        catch (Exception ex) {
             throw new WRException(16711681, ex);
        }
        result.put("jrd_objdef",urlFrameLCDef);
        return result;
    }


    /**
     * Runs a fixed sequence. First it sets user info and the NLS engine and opens all sheets, then
     * builds the environment from report info and kvMap. It then sets up the parameter engine and
     * initializes parameters from kvMap and timestamp. Style, jet engine and configuration follow,
     * and VCT engines finish with preLayout.
     */
    public static LCEngineImpl createLCEngine(WebReport webReport, ServiceContext servletContext,
            LCSetEngineImpl lcSetEngine, NLSEngineImpl nlsEngine,
            String uri, KVMapDef kvMap, Timestamp timestamp,
            UserInfo userInfo, Map resultMap) {
        int type = getLCEngineType(webReport);
        LCEngineImpl lcEngine = null;
        long engineInitBeginTime = System.currentTimeMillis();
        try {
            if (type == LCEngineFactory.LC_NORMAL) {
                lcEngine = new LCEngineImpl(lcSetEngine, uri, webReport, servletContext);
            } else if (type == LCEngineFactory.LC_VCT){
                 lcEngine = new VAEngineImpl(uri, webReport, servletContext, lcSetEngine);
            } else {
                 throw new WRException(524308, "Unsupported lc type");
            }

            lcEngine.setUserInfo(userInfo);
            lcEngine.setNLSEngine(nlsEngine);
            ReportInfoImpl reportInfo = webReport.getReportInfo();
            // Marks every sheet of the report as open before the engine environment is built from
            // the same report info.
            webReport.setOpenSheets(reportInfo.getAllSheetsName());
            lcEngine.buildEngineEnv(reportInfo, kvMap);
            if (type == LCEngineFactory.LC_VCT) {
                JetRptReport report = webReport.getJetRptSet().getCurReport();
                List vctObjList = new ArrayList();
                ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
                        report, jet.report.vct.JetRptVCTObject.class, vctObjList);
                String dataSourceName, queryName, blName, instName;
                dataSourceName = queryName = blName = instName = null;
                // A VCT engine binds its parameters and layout to the first VCT component found in
                // the current report. If there is none, the data source, query, bl name and
                // instance name all stay null.
                if (vctObjList.size() > 0) {
                    JetRptVCTObject vctObj = (JetRptVCTObject) vctObjList.get(0);
                    DataSet bindDataset = vctObj.getBindedDataSet();
                    dataSourceName = bindDataset.getDataSourceName();
                    queryName = bindDataset.getQueryName();
                    blName = bindDataset.getBlName();
                    instName = vctObj.getInstName();
                }
                VAEngineImpl vaEngine = (VAEngineImpl)lcEngine;
                vaEngine.initParameterEngine(dataSourceName, queryName, blName);

                VALayoutEnvInfoImpl vaLayoutEnvInfo = null;

                vaLayoutEnvInfo = new VALayoutEnvInfoImpl(webReport.getCatalog(), dataSourceName, queryName,
                        blName, lcEngine.getLocale(), lcEngine.getTimeZone());
                vaLayoutEnvInfo.setNLS(webReport.getNLS());
                vaEngine.setDcName(instName);
                vaEngine.initVALayoutEngine(vaLayoutEnvInfo);

            } else {
                lcEngine.initParameterEngine();
            }
            try {
                lcEngine.getParameterEngine().initParameters(kvMap, timestamp);

            } catch (WRException pvrex) {
                // Only this one error code, with no cause and a non-null message, counts as
                // recoverable: its message goes into resultMap under "pvr" and creation continues.
                // Any other parameter error sets "pvr" to null, is logged and rethrown, and the
                // outer handler then destroys the engine.
                if (pvrex.getErrorCode() != -2147090429 ||
                        pvrex.getCause() != null ||
                        pvrex.getMessage() == null) {
                    resultMap.put( "pvr" ,  null );

                    Logger.logE( pvrex );
                    throw pvrex;

                } else {
                    resultMap.put( "pvr" , pvrex.getMessage() );
                }
            }

            // support dynamic style apply
            String style = (String) kvMap.get("style");
            // An optional "style" entry in kvMap is applied to the current report before the jet
            // engine is initialized.
            if (style!=null)
                ObjectLogicFactory.getViewLogic().applyDynamicStyle(webReport.getJetRptSet().getCurReport(), style, false);


            lcEngine.initJetEngine();

            lcEngine.initConfigurationEngine(kvMap);
            if (type == LCEngineFactory.LC_VCT) {
                // For VCT, the web report takes the engine's NLS setting, syncs its report set and
                // refreshes its report info before preLayout runs.
                webReport.setNLS(lcEngine.getNLSParam());

                webReport.syncWebRptSet();
                webReport.updateReportInfo(lcEngine, true);
                VAEngineImpl vaEngine = (VAEngineImpl)lcEngine;
                vaEngine.preLayout();
            }

        } catch (Exception ex) {
            // A partly built engine is destroyed before the exception leaves, so a failed creation
            // hands back no engine. Non-WRException failures are wrapped.
            if ( lcEngine != null ) {
                lcEngine.destroy( );
            }

            if ( ex instanceof WRException ) {
                throw (WRException)ex;
            } else {
                 throw new WRException(16711681, ex);
            }

        } finally {
            // The elapsed time is logged on success and on failure alike.
            long cost = System.currentTimeMillis() - engineInitBeginTime;
            Logger.logT( "Create LC engine [" + uri + "] initialization cost " + cost );
        }
        return lcEngine;
    }



    /**
     * The five context setters run first, and registerInteractiveReportTask() is called only after
     * all of them are on the engine.
     */
    public static void registerInteractiveReportTask(LCEngineImpl lcEngine, Dashboard d, Gadget g, String pId, String dashId, String lcId) {
        lcEngine.setD(d);
        lcEngine.setG(g);
        lcEngine.setpId(pId);
        lcEngine.setDashId(dashId);
        lcEngine.setLcId(lcId);
        lcEngine.registerInteractiveReportTask();
    }

    /**
     * Returns LC_VCT only when the report info has an embedded VCT, and LC_NORMAL otherwise.
     */
    public static int getLCEngineType(WebReport webReport) {
        int type = LC_NORMAL;
        ReportInfoImpl reportInfo = webReport.getReportInfo();
        if (reportInfo.isEmbededVCT())
            type = LC_VCT;
        return type;
    }
}
