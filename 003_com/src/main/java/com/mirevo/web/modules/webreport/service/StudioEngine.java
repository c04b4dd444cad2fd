/*
 * Structured engine for studio reports whose init does nothing. Its structure engine is built by
 * initLinkedJetEngine from a JetRptObject connection. Realtime chart events from the server are
 * run as RealtimeChartAction inside the shared critical section. Each OK result is pushed on the
 * action stack, and an external-event key is registered on the session's proc file. closeEngine
 * closes the structure engine, finishes the task, and then defers to the superclass.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExternalEventResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.action.RealtimeChartAction;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.vfs.VFile;

import java.util.Map;

import jet.report.JetRptObject;
import jet.rptservice.api.IShareInfoProvider;
import jet.rptservice.structurengine.api.StructureJetEngineFactory;
import jet.server.api.exception.ActionEventException;
import jet.server.api.ria.ActionEvent;
import jet.server.api.ria.RealtimeChartEvent;

public class StudioEngine extends AbStructuredEngine {
    /**
     * When trace logging is on, writes a line such as "A-0-StudioEngine engine=<id>
     * reports_rkey=<rkey> catalog_rkey=<rkey> catalog_regs=<id>".
     */
    public StudioEngine(WebReport rptObjInfo){
        super(rptObjInfo);
        if(Logger.T){
            StringBuilder log = new StringBuilder("A-");
            log.append("0-");
            log.append("StudioEngine");
            log.append(" engine=");
            log.append(this.getID());
            log.append(" reports_rkey=");
            log.append(rptObjInfo.getReportRKey());
            log.append(" catalog_rkey=");
            log.append(rptObjInfo.getCatalogRKey());
            log.append(" catalog_regs=");
            log.append(rptObjInfo.getCatalogID());
            Logger.logT(log.toString());
        }
    }

    @Override
    public void init(Map paramBuf) throws WRException {

    }

    /**
     * Builds jE from the report's direct info, catalog attributes, instance name and current
     * sheet, with this engine as owner, DS and the catalog id, linked to the given connection, and
     * then initializes it. Any failure is wrapped in WRException 327681; if init is what fails, jE
     * stays assigned.
     */
    public void initLinkedJetEngine(JetRptObject conn) throws WRException {
        try{
            this.jE = StructureJetEngineFactory.createLinkedStructureJetEngine(wrpt.getRptSetDirectInfo(),
                    wrpt.getCatAttrs(),
                    wrpt.getJetRptSet().getInstName(),
                    wrpt.getCurrentReportSheet(),
                    this,
                    DS,
                    wrpt.getCatalogID(),
                    conn);
            jE.init();
        }catch(Exception e){
            throw new WRException(327681, e);
        }
    }

    @Override
    public void closeEngine(){
        // jE is closed only if it was built, and the task is finished before the superclass
        // cleanup runs.
        if(jE != null){
            jE.close();
        }
        finishTask();
        super.closeEngine();
    }

    @Override
    public IShareInfoProvider getShareInfoProvider() {
        // The anonymous provider reads pId and rptsetId from this engine on each call, so it
        // reflects their current values. forbidShareData returns false for any arguments.
        return new IShareInfoProvider(){
            @Override
            public String getSessionId() {
                return pId;
            }

            @Override
            public String getReportId() {
                return rptsetId;
            }

            @Override
            public boolean forbidShareData(String s, String s1, String s2) {
                return false;
            }
        };
    }

    @Override
    public void actionPerformed(ActionEvent... actionEvents) throws ActionEventException {
        // A null or empty array does nothing, and events other than RealtimeChartEvent are
        // skipped.
        if(actionEvents != null && actionEvents.length > 0){
            for(ActionEvent aActionEvent : actionEvents){
                if(aActionEvent instanceof RealtimeChartEvent){
                    RealtimeChartAction action = new RealtimeChartAction(this);
                    ActionParameterImpl aActionParameter = new ActionParameterImpl("webreport", "RealtimeChartAction");
                    aActionParameter.setParameter("event", aActionEvent);
                    ActionResult aResult = null;
                    try{
                        // The action runs inside the critical section, which is exited in finally
                        // even when it throws. Any Throwable becomes an ActionEventException
                        // carrying the original, and that also stops processing of the remaining
                        // events.
                        critical.enter();
                        long st = System.currentTimeMillis();
                        Logger.logT("B-0-RealtimeChartAction.actionPerformed [engine = " + getID() + ", event is "+aActionEvent+"] from server interactive task trigger.");
                        aResult = action.doAction(aActionParameter);
                        long cost = System.currentTimeMillis()-st;
                        Logger.logT("A-0-RealtimeChartAction.actionPerformed [engine = " + getID() + ", event is = "+aActionEvent+"] from server interactive task trigger cost = " + cost);
                    }catch(Throwable t){
                        throw new ActionEventException(t.getMessage(), new Throwable[]{t});
                    }finally{
                        critical.exit();
                    }

                    // Only an OK result is stacked and triggers registration for this engine's
                    // session id.
                    if(aResult != null && aResult.isOK()){
                        addActionStack(aResult);
                        registerTrigger(getpId());
                    }
                }
            }
        }
    }

    /**
     * The class-wide lock keeps concurrent engines from each creating an "exts" attribute on the
     * same proc file. The first call creates the ExternalEventResult, and each call adds a key
     * built from appId, productId and rptsetId. The parameter shadows the pId field.
     */
    public void registerTrigger(String pId) {
        synchronized(StudioEngine.class){
            VFile aVFile = ServiceContext.getInstance().getVFS().getProc().getFile(pId);

            ExternalEventResult extRet = (ExternalEventResult)aVFile.getAttribute("exts");
            if(extRet == null){
                extRet = new ExternalEventResult();
                aVFile.setAttribute("exts", extRet);
            }
            extRet.addAPIKey(appId, productId, rptsetId, null);
        }
    }
}
