/*
 * Provides one component engine for structured reports, built either inside an LCSetEngineImpl or
 * standalone. When a set engine is present, filter-control lookups, share-info decisions and
 * parameter description sharing are routed to it under this engine's key. Without one, those
 * methods return an empty list or null. The three init methods each build one sub-engine
 * (parameter environment, structure jet engine, configuration), wrap any Throwable in a
 * WRException and log the elapsed time. Realtime chart events run a RealtimeChartAction. A
 * non-null result is pushed onto the action stack, and the engine is then recorded in the process
 * file's external event record.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExternalEventResult;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.action.RealtimeChartAction;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.modules.component.service.util.RefreshObject;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.List;

import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataService;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.rptservice.api.IShareInfoProvider;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.structurengine.api.StructureJetEngineFactory;
import jet.server.api.exception.ActionEventException;
import jet.server.api.ria.ActionEvent;
import jet.server.api.ria.RealtimeChartEvent;

public class LCEngineImpl extends AbStructuredEngine {

    /**
     * Null until initConfigurationEngine runs; each call to that method replaces it with a new
     * ConfigurationEngineImpl.
     */
    protected ConfigurationEngine configE;
    /**
     * Owning set engine, assigned only by the first constructor; every filter-control and provider
     * method checks it for null before delegating.
     */
    protected LCSetEngineImpl LSE = null;
    /**
     * Identifies this engine inside its set; paired with a component name it forms the
     * ComponentKey under which the set's filter control engine keeps that component's controls.
     */
    protected String engineKey = null;
    protected String dcName;

    /**
     * dashId, lcId, D and G are filled only through setters and are handed unchanged to
     * RealtimeChartAction and registerTrigger, so nulls are passed if they are not set before
     * events arrive.
     */
    protected String dashId;
    protected String lcId;
    protected Dashboard D;
    protected Gadget G;

    /**
     * Uses the data service of the set user's organisation and takes the set's Critical, so all
     * engines of one set share the same Critical object.
     */
    public LCEngineImpl(LCSetEngineImpl lcSetEngine, String engineKey, WebReport rpt, ServiceContext serviceContext) {
        super(rpt);
        this.LSE = lcSetEngine;
        this.engineKey = engineKey;
        this.ctx = serviceContext;
        this.DS = ctx.getDataService(lcSetEngine.getUserInfo().getOrgName());
        this.critical = lcSetEngine.getCritical();
    }

    /**
     * Standalone engine: the data service comes from the report owner's organisation, and LSE
     * stays null, which turns off set-level filter controls and sharing.
     */
    public LCEngineImpl(String engineKey, WebReport rpt, ServiceContext serviceContext) {
        super(rpt);
        this.engineKey = engineKey;
        this.ctx = serviceContext;
        this.DS = ctx.getDataService(rpt.getReportInfo().getOwner().getOrgName());
    }

    public LCEngineImpl() {}

    /**
     * Business-logic node infos for external filter controls are gathered only when the set has
     * filter controls, otherwise null is passed; with a set, its parameter description share
     * provider is added as the last factory argument. curPE is replaced only when the environment
     * was created, because a failure leaves through the WRException before that line.
     */
    public void initParameterEngine() throws WRException {
        long in = System.currentTimeMillis();
        ReportSetParameterEnv rpe = null;
        List blNodeInfos = null;
        if (this.LSE == null ? false : this.LSE.getFilterCtrlEngine().hasFilterCtrl()) {
            blNodeInfos = TemplateKit.getExternalBLNodeInfos(this);
        }

        try {
            ResourceStore rStore = ResourceKit.getResourceStoreByUser(getUserName());

            if (LSE != null) {
                rpe = ParameterEnvFactory.createParameterEnv(rStore, wrpt.getCatalog(), wrpt.getRptSetDirectInfo(), wrpt.getReportInfo().getAllSheetsName(), this, DS, wrpt.getCatalogID(), blNodeInfos, EXT, LSE.getParamDescShareProvider());
            } else {
                rpe = ParameterEnvFactory.createParameterEnv(rStore, wrpt.getCatalog(), wrpt.getRptSetDirectInfo(), wrpt.getReportInfo().getAllSheetsName(), this, DS, wrpt.getCatalogID(), blNodeInfos, EXT);
            }
        } catch (Throwable e) {
            throw new WRException(393217, e);
        } finally {
            long eT = System.currentTimeMillis() - in;
            Logger.logT("ReportSetParameterEnv initialization cost " + eT);
        }

        curPE = new ParameterEngineImpl(rpe,getLocale(), getTimeZone(), isEnableNLS());
    }

    @Override
    public void initJetEngine() throws WRException {
        long in = System.currentTimeMillis();

        // Fetches the data service for the user's organisation on each call instead of reusing DS,
        // and passes only the report's open sheet names to the factory.
        JDataService ds = ctx.getDataService(user.getOrgName());
        String[] sheetsName = wrpt.getOpenSheets();

        try {
            // jE is assigned before init(), so if init fails jE still refers to the new engine
            // while the failure is rethrown as a WRException.
            jE = StructureJetEngineFactory.createStructureJetEngine(wrpt.getRptSetDirectInfo(), wrpt.getCatAttrs(), wrpt.getJetRptSet().getInstName(), sheetsName, this, ds, wrpt.getCatalogID(), engineKey, EXT);
            this.jE.init();
        } catch (Throwable e) {
            throw new WRException(327681, e);
        } finally {
            long eT = System.currentTimeMillis() - in;
            Logger.logT("StructureJetEngine initialization cost " + eT);
        }
    }

    /**
     * Declares no throws clause, so WRException must be unchecked; the configuration is built from
     * the report's catalog, its report set and the given key/value map.
     */
    public void initConfigurationEngine(KVMapDef kvMapDef){
        long in = System.currentTimeMillis();
        try{
            configE = new ConfigurationEngineImpl();
            configE.initConfiguration(wrpt.getCatalog(),wrpt.getJetRptSet(),kvMapDef);
        }catch (Throwable e) {
            throw new WRException(16711681, e);
        }finally {
            long eT = System.currentTimeMillis() - in;
            Logger.logT("Configuration engine initialization cost " + eT);
        }
    }

    @Override
    public ServiceContext getServiceContext(){
        return ctx;
    }

    public void setServiceContext(ServiceContext ctx){
        this.ctx = ctx;
    }

    public ConfigurationEngine getConfigurationEngine(){
       return configE;
    }

    public String getEngineKey() {
        return engineKey;
    }

    public Object getAttribute(String key) {
        return xmap.get(key);
    }

    /**
     * Without a set this returns a new empty list; with one, the names come from the set's filter
     * control engine under ComponentKey(engineKey, compName).
     */
    @Override
    public List getFilterControlBLQualifyNames(String compName) {
        if (LSE == null) {
            return new ArrayList<>();
        }
        ComponentKey key = new ComponentKey(engineKey, compName);
        return this.LSE.getFilterCtrlEngine().getFilterCtrlQualifiedNames(key);
    }

    @Override
    public IExpression getFilterControlExpression(String compName) {
        if (LSE == null) {
            return null;
        }
        // The set builds the same ComponentKey(engineKey, compName) and asks its filter control
        // engine for the expression.
        return this.LSE.getSliderExpression(engineKey, compName);
    }

    public JDbBufferData[] getFilterControlValueList(String componentName, int index) {
        if (LSE == null) {
            return null;
        }
        return LSE.getFilterCtrlEngine().getFilterControlValueList(engineKey, componentName, index);
    }

    @Override
    public List getFilterControlCurrValues(String componentName) {
        if (LSE == null) {
            return null;
        }
        // The control's current value array is turned into a List by FilterCtrlTool; a null return
        // here means there is no set, not an empty selection.
        return FilterCtrlTool.strArra2List(this.LSE.getFilterCtrlEngine().getFilterCtrl(engineKey, componentName).getCurrentValue());
    }

    public String getDcName() {
        return dcName;
    }

    public void setDcName(String dcName) {
        this.dcName = dcName;
    }

    @Override
    public IShareInfoProvider getShareInfoProvider() {
        // Standalone engines get null; otherwise the anonymous provider reads LSE and wrpt at each
        // call, so it reflects later changes to the set's session and set id.
        if (LSE == null) {
            return null;
        }
        return new IShareInfoProvider() {

            @Override
            public String getSessionId() {
                return LSE.getSessionId();
            }

            @Override
            public String getReportId() {
                return LSE.getSetId();
            }

            @Override
            public boolean forbidShareData(String queryName, String elementOwner, String elementName) {
                // Sharing is forbidden only when the report's refresh map holds an entry for this
                // DataSourceInfo and that entry is enabled; a missing entry yields false.
                RefreshObject refObj = (RefreshObject) wrpt.getRefreshMap().get(new DataSourceInfo(queryName, elementOwner, elementName, 2));
                if (refObj == null)
                    return false;
                return refObj.isEnabled();
            }
        };
    }

    @Override
    public IFilterControlInfoProvider getFilterControlInfoProvider() {
        if (LSE == null) {
            return null;
        }
        // Mirrors the engine's own filter-control methods without their null checks, which this
        // object does not need because it is created only when LSE is non-null.
        return new IFilterControlInfoProvider() {

            @Override
            public List getFilterControlBLQualifyNames(String compName) {
                ComponentKey ck = new ComponentKey(engineKey, compName);
                return LSE.getFilterCtrlEngine().getFilterCtrlQualifiedNames(ck);
            }

            public List getFilterControlCurrValues(String compName) {
                return FilterCtrlTool.strArra2List(LSE.getFilterCtrlEngine().getFilterCtrl(engineKey, compName).getCurrentValue());
            }

            @Override
            public IExpression getFilterControlExpression(String compName) {
                return LSE.getSliderExpression(engineKey, compName);
            }

            @Override
            public JDbBufferData[] getFilterControlValueList(String compName, int ExecuteType) {
                return LSE.getFilterCtrlEngine().getFilterControlValueList(engineKey, compName, ExecuteType);
            }
        };
    }

    @Override
    public Critical getCritical() {
        return critical;
    }

    @Override
    public void actionPerformed(ActionEvent... events) throws ActionEventException {
        // A null or empty event array is ignored, and only RealtimeChartEvent instances are
        // handled; any other event passes without effect.
        if(events!=null&&events.length>0){
            for(ActionEvent event:events){
                if(event instanceof RealtimeChartEvent){
                    // A fresh action and parameter object are built for every event, carrying the
                    // dashboard, the gadget and the product and report-set ids.
                    RealtimeChartAction action = new RealtimeChartAction(this);
                    ActionParameterImpl p = new ActionParameterImpl("comp","RealtimeChartAction");
                    p.setParameter("event", event);
                    p.setParameter("D", D);
                    p.setParameter("G", G);
                    p.setParameter("jrd_product", productId);
                    p.setParameter("jrd_rptsetid", rptsetId);
                    long ti = System.currentTimeMillis();
                    Logger.logT("B-0-RealtimeChartAction.actionPerformed [lc engine = " + getID() + ", event is " + event + "] from server interactive task trigger.");
                    ActionResult r = action.doAction(p);
                    long tm = System.currentTimeMillis() - ti;
                    Logger.logT("A-0-RealtimeChartAction.actionPerformed [lc engine = " + getID() + ", event is = " + event + "] from server interactive task trigger cost = " + tm);

                    // A null result means nothing is stacked or registered; otherwise the result
                    // is queued and the engine is registered for external triggers with its pId,
                    // appId, dashId and lcId.
                    if(r!=null){
                        super.addActionStack(r);
                        registerTrigger(pId,appId,dashId,lcId);
                    }
                }
            }
        }
    }

    /**
     *注册外部触发器，记录lcEngine注册信息
     */
    public void registerTrigger(String pId,String appId,String dashId,String lcId){
        // Locks on the class, which every engine instance shares, so two engines running this
        // method cannot both find no "exts" attribute and each install their own
        // ExternalEventResult on the same process file.
        synchronized (LCEngineImpl.class){
            VFile vp = getServiceContext().getVFS().getProc().getFile(pId);
            ExternalEventResult er = (ExternalEventResult)vp.getAttribute("exts");
            if(er==null){
                er = new ExternalEventResult();
                vp.setAttribute("exts",er);
            }
            er.addAPIKey(appId,dashId,lcId,null);
        }
    }

    @Override
    public String getpId() {
        return pId;
    }

    @Override
    public void setpId(String pId) {
        this.pId = pId;
    }

    public Dashboard getD() {
        return D;
    }

    public void setD(Dashboard d) {
        D = d;
    }

    public Gadget getG() {
        return G;
    }

    public void setG(Gadget g) {
        G = g;
    }

    public String getDashId() {
        return dashId;
    }

    public void setDashId(String dashId) {
        this.dashId = dashId;
    }

    public String getLcId() {
        return lcId;
    }

    public void setLcId(String lcId) {
        this.lcId = lcId;
    }

    public LCSetEngineImpl getLSE() {
        return LSE;
    }

    public CatalogKey getCatalogRKey(){
        return getWebReport().getCatalogRKey();
    }
}
