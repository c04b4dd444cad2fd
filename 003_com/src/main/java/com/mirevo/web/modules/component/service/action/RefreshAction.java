/*
 * Refreshes dashboard gadgets and reports which report sets were refreshed. It reads the set
 * engine and dashboard from the product directory's attributes and does nothing when the set
 * engine reports that refresh is not allowed. With no channel, every gadget is refreshed. With a
 * channel, only that gadget is auto-refreshed, which also queues the data containers and filter
 * controls it affects. Both paths collect ids into a list returned under rptsets and queue
 * component keys on the set engine through addRefreshComp.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.vfs.VFile;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

/**
 * A Action handle Refresh.
 */
public class RefreshAction extends AbstractAction {

    /**
     * {@inheritDoc}
     * @param param the request ActionParameter
     * @return the result ActionResult
     */
    @Override
    protected ActionResult _doAction(ActionParameter param) {
        ArrayList rptsets = new ArrayList();
        VFile productDir = E.getProductDir();
        LCSetEngineImpl lcse = (LCSetEngineImpl) productDir.getAttribute("lcse");
        Dashboard dashboard = (Dashboard) productDir.getAttribute("dsbObject");
        String pid = E.getProductID();
        String channel = E.getRptsetID();
        // When refresh is not allowed, the result is empty and has no rptsets entry.
        if (!lcse.canRefresh()) {
            return new ActionResultImpl();
        }
        // One timestamp is taken per request and passed to each gadget's parameter reset.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // channel names the single gadget to refresh; null means every gadget on the dashboard.
        if (channel == null) {//refresh current dash board
            List gadgets = dashboard.getAllGadgets();
            Iterator gadgetsIter = gadgets.iterator();
            while (gadgetsIter.hasNext()) {
                Gadget gadget = (Gadget) gadgetsIter.next();
                this.refreshGadget(pid, gadget, rptsets, now);
            }

             ResultObjectImpl rdc = new ResultObjectImpl();
             rdc.put("rptsets", JSONArray.listToJSONArray(rptsets));
             return new ActionResultImpl(rdc);
        } else {
            // The gadget is used without a null check, so channel must name a gadget on this
            // dashboard.
            Gadget gadget = dashboard.getGadget(channel);
            this.autoRefresh(pid, gadget, rptsets, now);
            ResultObjectImpl rdc = new ResultObjectImpl();
            rdc.put("rptsets", JSONArray.listToJSONArray(rptsets));
            return new ActionResultImpl(rdc);
        }
    }

    /**
     * For a resource gadget, resets parameters with the engine's locale, refreshes its jet engine,
     * and queues every refresh component of the current sheet under the gadget id. A filter
     * control definition gadget queues its RFC component instead. The id enters rptsets at most
     * once. A schedule error is logged and leaves the gadget out of rptsets.
     */
    void refreshGadget(String pid, Gadget gadget, List rptsets, Timestamp now) {
        String rptsetUID = gadget.getId();
        VFile productDir = E.getProductDir();
        LCSetEngineImpl lcse = (LCSetEngineImpl) productDir.getAttribute("lcse");

        if (gadget.isResGadget()) {
            VFile rs = productDir.getFile(gadget.getId());
            // A noPermission attribute on the gadget's folder skips the gadget entirely.
            if (rs.getAttribute("noPermission") != null) return;
            LCEngineImpl engine = (LCEngineImpl) rs.getAttribute("engine");
            StructureJetEngine jetEngine = engine.getJetEngine();
            try {
                TemplateKit.resetParams(engine.getParamBuf().values(), engine.getLocale(), now);
                jetEngine.refresh();
                if (!rptsets.contains(rptsetUID)) {
                    rptsets.add(rptsetUID);
                }

                List components = DataKit.getAllRefreshComponents(
                        engine.getWebReport().getRptSetDirectInfo(),
                        engine.getCurrentReportSheet());
                Iterator componentIter = components.iterator();
                while (componentIter.hasNext()) {
                    ComponentKey cc = new ComponentKey
                            (rptsetUID, (String)componentIter.next());
                    lcse.addRefreshComp(cc);
                }
            } catch (JRScheduleException e) {
                Logger.logE(new WRException(327682, e));
            }
        } else if (gadget.isDefGadget() &&
                   (gadget.getLCDef() instanceof FilterControlDef)) {
            lcse.addRefreshComp(new ComponentKey(rptsetUID,
                                "RFC"));
            if (!rptsets.contains(rptsetUID)) {
                rptsets.add(rptsetUID);
            }
        }
    }

    /**
     * Unlike refreshGadget, this resets parameters with this action's locale and adds the id
     * without a duplicate check. It queues each data container of the current sheet plus each
     * filter control controlling it, adding those controls' lcids to rptsets once. Queuing happens
     * only when the filter control engine has filter controls, and it runs even if the refresh
     * threw.
     */
    void autoRefresh(String pid, Gadget gadget, List rptsets, Timestamp now) {
        String rptsetUID = gadget.getId();
        VFile productDir = E.getProductDir();
        if (gadget.isResGadget()) {
            VFile rs = productDir.getFile(gadget.getId());
            if (rs.getAttribute("noPermission") != null) return;
            LCEngineImpl engine = (LCEngineImpl) rs.getAttribute("engine");
            StructureJetEngine jetEngine = engine.getJetEngine();
            try {
                TemplateKit.resetParams(engine.getParamBuf().values(), this.locale, now);
                jetEngine.refresh();

                rptsets.add(rptsetUID);
            } catch (JRScheduleException e) {
                Logger.logE(new WRException(327682, e));
            }

            LCSetEngineImpl lcse = (LCSetEngineImpl) productDir.getAttribute("lcse");
            FilterCtrlEngine fce = lcse.getFilterCtrlEngine();
            if (fce.hasFilterCtrl()) {
                WebReport webReport = engine.getWebReport();
                String curReportSheetName = engine.getCurrentReportSheet();
                Collection dcInstName = DataKit.getAllDataContainerNames
                        ( webReport.getRptSetDirectInfo(), curReportSheetName );

                if (dcInstName != null) {
                    Iterator dcIt = dcInstName.iterator();
                    while (dcIt.hasNext()) {
                        String dc = (String) dcIt.next();
                        lcse.addRefreshComp(new ComponentKey(rptsetUID, dc));
                        List fcs = fce.getFCsByControlledDC(rptsetUID, dc);
                        // Each controlling filter control is queued itself, so its own component
                        // is refreshed along with the container it filters.
                        for (int i = 0; i < fcs.size(); i++) {
                            ComponentKey cep = (ComponentKey) fcs.get(i);
                            lcse.addRefreshComp(cep);
                            String inst = cep.getLcid();
                            if (!rptsets.contains(inst)) {
                                rptsets.add(inst);
                            }
                        }
                    }
                }
            }
        } else if (gadget.isDefGadget() &&
            (gadget.getLCDef() instanceof FilterControlDef) &&
            !rptsets.contains(rptsetUID)) {
            // Reached only for a filter control definition gadget that is not already in rptsets,
            // so the RFC component is queued once per request.
            LCSetEngineImpl lcse = (LCSetEngineImpl) productDir.getAttribute("lcse");
            lcse.addRefreshComp(new ComponentKey(rptsetUID, "RFC"));
            rptsets.add(rptsetUID);
        }
    }
}
