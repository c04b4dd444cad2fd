/*
 * Drives a visual-analysis component in the report designer. It sets up a layout engine with a
 * legend environment, a cube engine for one business view query and a parameter engine, then feeds
 * each component's template and cube view data to the layout engine. The init methods time
 * themselves and wrap any failure in WRException. The cube engine reaches back into this engine
 * for its data service, user, catalog and share ids. preLayout needs initVALayoutEngine first, and
 * destroy tears down the inherited state before closing the cube cache.
 */
package com.mirevo.web.modules.designer.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.resource.service.util.SystemResource;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.concurrent.Critical;

import java.util.List;
import java.util.Map;

import jet.JRException;
import jet.report.vct.JetRptVCTObject;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IShareInfoProvider;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.va.layout.ComponentLayoutEngine;
import jet.va.layout.EnvInfo;
import jet.va.layoutImpl.VCT_LayoutEngineImpl;
import jet.va.legendLogic.LegendEnv;
import jet.va.legendLogicImpl.LegendEnvImpl;
import jet.va.vctData.VCTCubeViewResult;

public class VAEngineImpl extends LCEngineImpl {

    private ComponentLayoutEngine layoutEngine;
    private LegendEnv legendEnv;
    private EnvInfo layoutEnv;
    private String sessionId;
    private String rptSetId;
    /**
     * Null until initVACubeEngine runs; destroy closes its cache when present.
     */
    private VACubeEngineImpl cubeEngine;

    public VAEngineImpl(String engineKey, WebReport wrpt, ServiceContext sc) {
        super(engineKey, wrpt, sc);
    }

    public VAEngineImpl(String engineKey, WebReport wrpt, ServiceContext sc, LCSetEngineImpl lcSetEngine) {
        super(lcSetEngine, engineKey, wrpt, sc);
    }

    /**
     * The given env must be a VALayoutEnvInfoImpl because the new legend environment is stored on
     * it. Any other type fails the cast and is reported as a WRException.
     */
    public void initVALayoutEngine(EnvInfo layoutEnv) {
        long startTime = System.currentTimeMillis();
        try {
            this.layoutEnv = layoutEnv;
            layoutEngine = new VCT_LayoutEngineImpl();
            layoutEngine.setEnvInfo(layoutEnv);
            legendEnv = new LegendEnvImpl();
            ((VALayoutEnvInfoImpl) layoutEnv).setLegendEnv(legendEnv);
        } catch (Throwable e) {
            throw new WRException(327681, e);
        } finally {
            long endTime = System.currentTimeMillis();
            Logger.logT("VALayout engine initialization cost " + (endTime - startTime));
        }
    }

    /**
     * Works only after initVALayoutEngine has stored a VALayoutEnvInfoImpl; before that, layoutEnv
     * is null.
     */
    public void setResolution(int resolution) {
        ((VALayoutEnvInfoImpl) layoutEnv).setResolution(resolution);
    }

    public void initVACubeEngine(String dataSourceName, String queryName, String bvName, Map parameterValues) {
        long startTime = System.currentTimeMillis();
        try {
            // The constructor resolves the business view and cube key and may throw, then init
            // queries the server; either failure ends up as one WRException. Building the cache
            // itself is left to buildCubeCache.
            cubeEngine = new VACubeEngineImpl(this, dataSourceName, queryName, bvName, parameterValues);
            cubeEngine.init();
        } catch (Throwable e) {
            throw new WRException(458753, e);
        } finally {
            long endTime = System.currentTimeMillis();
            Logger.logT("VACube engine initialization cost " + (endTime - startTime));
        }
    }

    public void initParameterEngine(String dataSourceName, String queryName, String bvName) throws WRException {
        long startTime = System.currentTimeMillis();
        try {
            ReportSetParameterEnv populateParameterEnv;

            // The parameter env combines the user's resource store, the catalog, report set info,
            // all sheet names and the business view nodes found for these names. The result
            // replaces curPE.
            List externalBLNodeInfos = TemplateKit.getExternalBLNodeInfos(wrpt.getCatalog(), dataSourceName, queryName, bvName, getCurrentReportSheet());
            populateParameterEnv = ParameterEnvFactory.createParameterEnv(ResourceKit.getResourceStoreByUser(getUserName()), wrpt.getCatalog(), wrpt
                    .getRptSetDirectInfo(), wrpt.getReportInfo().getAllSheetsName(), this, DS, wrpt.getCatalogID(), externalBLNodeInfos);
            curPE = new ParameterEngineImpl(populateParameterEnv, getLocale(), getTimeZone());
        } catch (Throwable e) {
            // A JRException maps to one error code and every other throwable to another, so
            // callers can tell them apart.
            if (e instanceof JRException) {
                throw new WRException(327680, e);
            }
            throw new WRException(393217, e);
        } finally {
            long endTime = System.currentTimeMillis();
            Logger.logT("VAParameter engine initialization cost " + (endTime - startTime));
        }
    }

    public ComponentLayoutEngine getVALayoutEngine() {
        return layoutEngine;
    }

    public VACubeEngineImpl getCubeEngine() {
        return cubeEngine;
    }

    public LegendEnv getLegendEnv() {
        return legendEnv;
    }

    @Override
    public String getEngineKey() {
        return engineKey;
    }

    @Override
    public Object getAttribute(String distinctAttribute) {
        return xmap.get(distinctAttribute);
    }

    @Override
    public String getDcName() {
        return dcName;
    }

    @Override
    public void setDcName(String compName) {
        dcName = compName;
    }

    @Override
    public Critical getCritical() {
        return critical;
    }

    @Override
    public void destroy() {
        // Inherited state is torn down first; the cube engine then closes its cache through the
        // share info it built.
        super.destroy();
        layoutEngine = null;
        if (cubeEngine != null) {
            cubeEngine.destroy();
        }
        legendEnv = null;
    }

    /**
     * Requires initVALayoutEngine because legendEnv and layoutEngine are dereferenced. A non-null
     * ei replaces the stored env, but here only the legend update reads it; the layout engine
     * keeps the env given at init.
     */
    public void preLayout(String compName, EnvInfo ei) {
        JetRptVCTObject vct = getVCTTemplate(compName);
        VCTCubeViewResult vctData = getVCTData(getCurrentReportSheet(), compName);
        if (ei != null) {
            layoutEnv = ei;
        }
        // The legend is refreshed with the new data before the template and data reach the layout
        // engine.
        legendEnv.update(vctData, SystemResource.getResourceEnv(), layoutEnv.getResourceMap());
        layoutEngine.setTemplate(vct);
        layoutEngine.setData(vctData);
    }

    public void preLayout() {
        // Re-runs with the current designer component and the stored env.
        preLayout(dcName, layoutEnv);
    }

    /**
     * Get the data result for the vct object.
     */
    public VCTCubeViewResult getVCTData(String sheetName, String compName) {
        // A null name falls back to the current component, the same fallback getVCTTemplate uses.
        if (compName == null) {
            compName = dcName;
        }
        Logger.logT("B-0-getVCTData [engine = " + getID() + ", comp = " + compName + "] from engine");
        long a = System.currentTimeMillis();

        IDataResultInfo dri;
        try {
            dri = jE.getDataResultInfo(sheetName, compName);
        } catch (JRScheduleException jrse) {
            throw new WRException(327682, jrse);
        } finally {
            // Runs whether or not the fetch failed, so the component's refresh and clear entries
            // are dropped either way.
            if (LSE != null) {
                LSE.removeRefreshComp(new ComponentKey(getEngineKey(), compName));
                LSE.removeClearComp(new ComponentKey(getEngineKey(), compName));
            }
        }
        VCTCubeViewResult result = dri.getCubeViewDataResult();
        long b = System.currentTimeMillis();
        Logger.logT("A-0-getVCTData [engine = " + getID() + ", comp = " + compName + "] from engine cost = " + (b - a));
        return result;
    }

    /**
     * Get the vct object for the component in the designer.
     */
    public JetRptVCTObject getVCTTemplate(String compName) {
        // Looks the name up in the report set; the cast fails if the named object is not a
        // JetRptVCTObject.
        JetRptVCTObject vctobj = null;
        if (compName == null) {
            vctobj = (JetRptVCTObject) wrpt.getJetRptSet().nameToObject(dcName);
        } else {
            vctobj = (JetRptVCTObject) wrpt.getJetRptSet().nameToObject(compName);
        }
        return vctobj;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void setRptSetId(String rptSetId) {
        this.rptSetId = rptSetId;
    }

    /**
     * Get the share info provider.
     * 
     * @return the shareinfo provider.
     */
    @Override
    public IShareInfoProvider getShareInfoProvider() {
        // A new provider is made on each call and reads LSE at call time, so it falls back to the
        // ids from setSessionId and setRptSetId only while LSE is null.
        return new IShareInfoProvider() {
            @Override
            public String getSessionId() {
                if (LSE != null) {
                    return LSE.getSessionId();
                } else {
                    return sessionId;
                }
            }

            @Override
            public String getReportId() {
                if (LSE != null) {
                    return LSE.getSetId();
                } else {
                    return rptSetId;
                }

            }

            @Override
            public boolean forbidShareData(String sessionID, String reportID, String queryID) {
                // Sharing is never forbidden, whatever the ids.
                return false;
            }

        };
    }

    public EnvInfo getLayoutEnv() {
        return layoutEnv;
    }
}
