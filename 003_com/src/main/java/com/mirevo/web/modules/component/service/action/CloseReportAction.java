/*
 * Closes a dashboard gadget and returns which other components must be redrawn. If a dashboard
 * listener is registered, it first gathers information about every other gadget into the shared
 * dashboardInfo and fires a callback for the closing gadget. It then removes the gadget from the
 * dashboard. What comes next depends on the gadget kind: a gadget that owns filter controls has
 * them released, which resets the filter environment of the data containers they drove, and the
 * filter wiring is rebuilt from the dashboard. Finally the gadget's directory is destroyed, and
 * endListenerCallback reuses the dashboardInfo that _doAction last stored to fire a closing
 * callback without a component.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DashboardInfo;
import com.mirevo.web.modules.dashboard.DashboardListener;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.service.util.DashboardListenerUtil;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.report.JetRptFilterControl;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;

public class CloseReportAction extends AbstractAction {
    /**
     * Filled during _doAction and reused by endListenerCallback. buildDshInfo receives the
     * previous value.
     */
    private DashboardInfo dashboardInfo = null;

    @Override
    public ActionResult _doAction(ActionParameter param) {
        ResultObjectImpl resultObj = null;

        String rptsetID = E.getRptsetID();
        VFile dsb = E.getProductDir();
        LCSetEngineImpl lcse = (LCSetEngineImpl) dsb.getAttribute("lcse");
        Dashboard dashboard = (Dashboard) dsb.getAttribute("dsbObject");
        VFile comp = dsb.getFile(rptsetID);
        UserInfo ui = E.getUserInfo();

        Gadget closingGadget = (Gadget) comp.getAttribute("gadgetObject");

        // this is for passing info. to all the gadgets..
        DashboardListener dshListener = DashboardListenerUtil.hasDshListener(
                ctx.getJRRptServer().getDashboardListenerManager(), dsb, true);

        // collects info of the other gadgets, then fires the callback for the closing gadget
        if (dshListener != null) {
            dashboardInfo = DashboardListenerUtil.buildDshInfo(dashboardInfo, dsb, ui.getUserID());

            // Every gadget except the closing one is recorded. A gadget whose directory has no
            // "engine" attribute is still recorded, with a null web report in place of one.
            for (Iterator itr = dashboard.getAllGadgets().iterator(); itr.hasNext(); ) {
                Gadget gadget = (Gadget) itr.next();
                if (closingGadget.getId().equals(gadget.getId())) { // skip the closing gadget
                    continue;
                }
                VFile comp2 = E.getProductDir().getFile(gadget.getId());
                LCEngineImpl lce2 = (LCEngineImpl) comp2.getAttribute("engine");
                if (lce2 != null) {
                    DashboardListenerUtil.buildLCInfo(dashboardInfo, comp2, lce2.getWebReport());
                } else {
                    DashboardListenerUtil.buildLCInfo(dashboardInfo, comp2, null);
                }
            }

            // The closing gadget's directory is looked up again by the gadget's own id rather than
            // reused from comp. This callback passes the component and the flag true, while
            // endListenerCallback passes null and false.
            VFile compClosing = E.getProductDir().getFile(closingGadget.getId());
            LCEngineImpl lceClosing = (LCEngineImpl) compClosing.getAttribute("engine");
            if (lceClosing != null) {
                DashboardListenerUtil.fireCallbackAction(dshListener, dashboardInfo, compClosing,
                        2,
                        true, lceClosing.getWebReport(), E.getActionName());
            } else {
                DashboardListenerUtil.fireCallbackAction(dshListener, dashboardInfo, compClosing,
                        2,
                        true, null, E.getActionName());
            }
        }

        // The gadget is removed using the id from the jrd_comp request parameter and rptsetID.
        // Doing this before the filter teardown means FilterCtrlTool.parseDashboard, called later
        // in both filter paths, sees a dashboard that no longer holds the gadget.
        dashboard.delGadget((String) param.getRequestParameter("jrd_comp"), rptsetID); // remove gadget cfg first

        // If proc has no "catalog" entry, a new MemvDir is built with proc as its parent argument,
        // so the filter paths always receive a non-null catalog.
        VFile catalog = proc.getFile("catalog");
        if (catalog == null) {
            catalog = new MemvDir(proc, "catalog");
        }

        ActionResult actionResult = null;
        FilterCtrlEngine fce = lcse.getFilterCtrlEngine();
        // There are five outcomes. A resource gadget goes to closeResGadgetFilter while any filter
        // control exists in the set's engine, not just its own; otherwise it only loses its LC
        // engine. A def gadget whose def is a FilterControlDef goes to closeDefGadgetFilter. An
        // obj gadget holding a URLFrameLCDef loses its LC engine. Every other case returns an
        // empty result.
        if (closingGadget.isResGadget()) {
            if (fce.getAllFilterCtrs() != null && fce.getAllFilterCtrs().size() > 0) {
                resultObj = closeResGadgetFilter(lcse, dashboard, rptsetID, catalog, ui);
            } else {
                lcse.removeLCEngine(rptsetID);
                resultObj = new ResultObjectImpl();
            }
        }
        else if (closingGadget.isDefGadget()) {
            if (closingGadget.getLCDef() instanceof FilterControlDef) {
                resultObj = closeDefGadgetFilter(lcse, dashboard, rptsetID, catalog, ui);
            } else {
                resultObj = new ResultObjectImpl();
            }
        }
        else if (closingGadget.isObjGadget()) {
            if (closingGadget.getLCDef() instanceof URLFrameLCDef) {
                lcse.removeLCEngine(rptsetID);
                resultObj = new ResultObjectImpl();
            } else {
                resultObj = new ResultObjectImpl();
            }
        }else{
            resultObj = new ResultObjectImpl();
        }

        // The gadget directory is destroyed in every branch, after its result has been built.
        comp.destroy();
        actionResult = new ActionResultImpl(resultObj);

        return actionResult;
    }

    /**
     * Releases the filter control that a def gadget is, which is stored under the instance name
     * "RFC". Applied data containers are grouped by LC id; for example, (A,t1), (A,t2) and (B,t3)
     * give affectedLCIDs {A:[t1,t2], B:[t3]} and clearLCs [A,B]. Each group's external environment
     * is then reset, and the filter controls that control those containers are collected into
     * allLCIDs.
     */
    private ResultObjectImpl closeDefGadgetFilter(LCSetEngineImpl lcse,Dashboard dashboard, String lcid, VFile catalog, UserInfo ui){
        FilterCtrlEngine fce = lcse.getFilterCtrlEngine();
        // The control is used without a null check, so a def gadget with no "RFC" control
        // registered under its id fails here.
        FilterCtrl fc = fce.getFilterCtrl(lcid, "RFC");
        Map affectedLCIDs = new HashMap();
        Map allLCIDs = new HashMap();
        List clearLCs = new ArrayList();

        List fcKeys = fc.getAppliedDcs();
        for (Iterator iterator = fcKeys.iterator(); iterator.hasNext(); ) {
            ComponentKey key = (ComponentKey) iterator.next();
            String tempLCID = key.getLcid();
            List temp = (List) affectedLCIDs.get(tempLCID);
            if (temp == null) {
                temp = new ArrayList();
                affectedLCIDs.put(tempLCID, temp);
            }
            // Instance names are appended without a duplicate check here, unlike the entries added
            // to allLCIDs further down.
            temp.add(key.getInst());
        }

        Set keys = affectedLCIDs.keySet();
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            String tempLCID = (String) iterator.next();
            List fcInst = (List) affectedLCIDs.get(tempLCID);
            LCEngineImpl lce = lcse.getLCEngine(tempLCID);
            try {
                // The affected instances are reset on that LC's current report sheet, with true as
                // the last argument. A scheduling failure becomes WRException 327682. An LC id
                // with no engine in lcse ends in a NullPointerException.
                lce.getJetEngine().changeExternalEnv(lce.getCurrentReportSheet(), (String[]) fcInst.toArray(new String[fcInst.size()]), true);
            } catch (JRScheduleException e) {
                throw new WRException(327682, e);
            }
            if (!clearLCs.contains(tempLCID)) {
                clearLCs.add(tempLCID);//need render
            }
            for (Iterator itr = fcInst.iterator(); itr.hasNext();) {
                String fcName = ((String) itr.next());
                List dcs = fce.getFCsByControlledDC(tempLCID, fcName);
                for (Iterator iterator2 = dcs.iterator(); iterator2.hasNext(); ) {
                    ComponentKey componentKey = (ComponentKey) iterator2.next();
                    String dclcid = componentKey.getLcid();
                    List list = (List) allLCIDs.get(dclcid);
                    if (list == null) {
                        list = new ArrayList();
                        allLCIDs.put(dclcid, list);
                    }
                    String t = componentKey.getInst();
                    if (!list.contains(t)) {
                        list.add(t);
                    }
                    if (!clearLCs.contains(dclcid)) {
                        clearLCs.add(dclcid);
                    }

                }
            }
        }
        // The closing gadget's own id is dropped from all three collections because it will not be
        // redrawn.
        clearLCs.remove(lcid);
        affectedLCIDs.remove(lcid);
        allLCIDs.remove(lcid);

        // The control is removed only after every environment reset has run, and before
        // parseDashboard rebuilds the wiring without it.
        fce.removeFilterCtrlInBF(lcid, "RFC");

        FilterCtrlTool.parseDashboard(fce, dashboard,lcse.getWrptMap(), catalog, ui);
        return FilterCtrlTool.getResultObject(fce, clearLCs, affectedLCIDs, allLCIDs);
    }

    /**
     * A resource gadget can host several filter controls on its current sheet. Each one is
     * released through releaseFilterCtrl and the results are merged without duplicates. If no LC
     * engine exists for lcid, an empty result is returned at once: the engine is not removed and
     * the dashboard is not reparsed.
     */
    private ResultObjectImpl closeResGadgetFilter(LCSetEngineImpl lcse, Dashboard dashboard, String lcid, VFile catalog, UserInfo ui){
        LCEngineImpl lceRFC = lcse.getLCEngine(lcid);
        if (lceRFC == null) {
            return new ResultObjectImpl();
        }

        FilterCtrlEngine fce = lcse.getFilterCtrlEngine();
        List dts = new ArrayList();
        Map affectedLCIDs = new HashMap();
        Map allLCIDs = new HashMap();

        WebReport wr = lceRFC.getWebReport();
        String curRptShtName = wr.getCurrentReportSheet();
        RptSetDirectInfo rds = wr.getRptSetDirectInfo();
        List fcList = null;
        try {
            // If the sheet's template fails to parse, WRException 327686 is thrown. A null or
            // empty control list skips straight to the host pass below.
            fcList = rds.getReportDirectInfo(curRptShtName).getAllFilterControl();
        } catch (JRTemplateParseException e) {
            throw new WRException(327686, e);
        }
        if (fcList != null && fcList.size() > 0) {
            for (Iterator iterator = fcList.iterator(); iterator.hasNext(); ) {
                JetRptFilterControl fcInfo = (JetRptFilterControl) iterator.next();
                FilterCtrl fc = fce.getFilterCtrl(lcid, fcInfo.getInstName());
                List tempDts = new ArrayList();
                Map tempAffectedLCIDs = new HashMap();
                Map tempAllLCIDs = new HashMap();
                // Fresh temporary collections are needed because releaseFilterCtrl resets every
                // key of the map it is given. Passing the shared affectedLCIDs would reset the LCs
                // of earlier controls again.
                releaseFilterCtrl(lcse, fc, tempDts, tempAffectedLCIDs, tempAllLCIDs);
                for (Iterator itr = tempDts.iterator(); itr.hasNext();) {
                    String dt = ((String) itr.next());
                    if (!dts.contains(dt)) {
                        dts.add(dt);
                    }
                }

                // Results are merged with duplicate checks. For example, control 1 giving {A:[t1]}
                // and control 2 giving {A:[t1,t2]} merge to {A:[t1,t2]}.
                for (Iterator itr = tempAffectedLCIDs.keySet().iterator(); itr.hasNext();) {
                    String clcid = (String) itr.next();
                    List insts = (List) tempAffectedLCIDs.get(clcid);
                    List list = (List) affectedLCIDs.get(clcid);
                    if (list == null) {
                        list = new ArrayList();
                        affectedLCIDs.put(clcid, list);
                    }
                    for (Iterator iterator2 = insts.iterator(); iterator2.hasNext();) {
                        String inst = (String) iterator2.next();
                        if (!list.contains(inst)) {
                            list.add(inst);
                        }
                    }
                }

                for (Iterator itr = tempAllLCIDs.keySet().iterator(); itr.hasNext();) {
                    String clcid = (String) itr.next();
                    List insts = (List) tempAllLCIDs.get(clcid);
                    List list = (List) allLCIDs.get(clcid);
                    if (list == null) {
                        list = new ArrayList();
                        allLCIDs.put(clcid, list);
                    }
                    for (Iterator iterator2 = insts.iterator(); iterator2.hasNext();) {
                        String inst = (String) iterator2.next();
                        if (!list.contains(inst)) {
                            list.add(inst);
                        }
                    }
                }
            }
        }
        // A second pass covers the closing gadget's own data containers. Every key that
        // getFCsByControlledDC returns for them adds its LC id to dts and its instance to
        // allLCIDs, so those hosts are redrawn too.
        if (fce.hasFilterCtrl()) {
            List hostDCs = null;
            Collection dtNames = DataKit.getAllDataContainerNames(rds, curRptShtName);
            if (dtNames != null) {
                for (Iterator iterator = dtNames.iterator(); iterator.hasNext(); ) {
                    String dtName = (String) iterator.next();
                    hostDCs = fce.getFCsByControlledDC(lcid, dtName);
                    for (Iterator iterator1 = hostDCs.iterator(); iterator1.hasNext(); ) {
                        ComponentKey hostDC = (ComponentKey) iterator1.next();
                        String hostLCID = hostDC.getLcid();
                        String instName = hostDC.getInst();
                        if (!dts.contains(hostLCID)) {
                            dts.add(hostLCID);
                        }
                        List list = (List) allLCIDs.get(hostLCID);
                        if (list == null) {
                            list = new ArrayList();
                            allLCIDs.put(hostLCID, list);
                        }
                        if (!list.contains(instName)) {
                            list.add(instName);
                        }
                    }
                }
            }
        }

        dts.remove(lcid);//RFC self no need to re-render
        affectedLCIDs.remove(lcid);
        allLCIDs.remove(lcid);
        // The LC engine is removed only now, because its web report was read above. Removing it
        // before parseDashboard keeps it out of the rebuilt wiring.
        lcse.removeLCEngine(lcid);

        FilterCtrlTool.parseDashboard(fce,dashboard, lcse.getWrptMap(), catalog, ui);
        return FilterCtrlTool.getResultObject(fce, dts, affectedLCIDs, allLCIDs);
    }

    /**
     * Works like the loops in closeDefGadgetFilter, but fills collections the caller supplies. It
     * resets every LC id present in affectedLCIDs, including entries that were already there, and
     * it removes the control by its own key rather than by "RFC".
     */
    private void releaseFilterCtrl(LCSetEngineImpl lcse, FilterCtrl fc, List clearLCs, Map affectedLCIDs, Map allLCIDs){
        FilterCtrlEngine fce = lcse.getFilterCtrlEngine();
        List fcKeys = fc.getAppliedDcs();
        for (Iterator iterator = fcKeys.iterator(); iterator.hasNext(); ) {
            ComponentKey key = (ComponentKey) iterator.next();
            String tempLCID = key.getLcid();
            List temp = (List) affectedLCIDs.get(tempLCID);
            if (temp == null) {
                temp = new ArrayList();
                affectedLCIDs.put(tempLCID, temp);
            }
            temp.add(key.getInst());
        }
        Set keys = affectedLCIDs.keySet();
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            String tempLCID = (String) iterator.next();
            List fcInst = (List) affectedLCIDs.get(tempLCID);
            LCEngineImpl lce = lcse.getLCEngine(tempLCID);
            try {
                lce.getJetEngine().changeExternalEnv(lce.getCurrentReportSheet(), (String[]) fcInst.toArray(new String[fcInst.size()]), true);
            } catch (JRScheduleException e) {
                throw new WRException(327682, e);
            }
            if (!clearLCs.contains(tempLCID)) {
                clearLCs.add(tempLCID);//need render
            }
            for (Iterator itr = fcInst.iterator(); itr.hasNext(); ) {
                String t = ((String) itr.next());
                List dcs = fce.getFCsByControlledDC(tempLCID, t);
                for (Iterator iterator2 = dcs.iterator(); iterator2.hasNext(); ) {
                    ComponentKey componentKey = (ComponentKey) iterator2.next();
                    String dclcid = componentKey.getLcid();
                    List list = (List) allLCIDs.get(dclcid);
                    if (list == null) {
                        list = new ArrayList();
                        allLCIDs.put(dclcid, list);
                    }
                    String dt = componentKey.getInst();
                    if (!list.contains(dt)) {
                        list.add(dt);
                    }
                }
            }
        }
        // The key that identifies the control comes from fc itself, so any instance name works
        // here.
        fce.removeFilterCtrlInBF(fc.getKey().getLcid(), fc.getKey().getInst());
    }

    /**
     * Fires with no component and the flag false, using whatever dashboardInfo _doAction last
     * stored. That value is null if _doAction never found a listener.
     */
    protected void endListenerCallback(){
        VFile dsb = E.getProductDir();
        DashboardListener dshListener = DashboardListenerUtil.hasDshListener(
                ctx.getJRRptServer().getDashboardListenerManager(), dsb, true);
        if (dshListener != null) {
            DashboardListenerUtil.fireCallbackAction(dshListener, dashboardInfo, null,
                    2,
                    false, null, E.getActionName());
        }
    }
}
