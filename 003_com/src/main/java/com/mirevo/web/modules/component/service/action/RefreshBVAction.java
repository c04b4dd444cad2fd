/*
 * Refreshes one query and group of a data container in the structured engine, or fetches more rows
 * incrementally, while holding the critical sections of the related data containers.
 * collectCriticals asks DataKit for the related container names and keeps the Critical objects the
 * engine has registered for them. _doAction enters them all before calling the jet engine and
 * exits them in its finally block. The engine result is converted by the inherited
 * extractActionResult. A missing engine or a null engine result gives an empty ActionResultImpl.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.concurrent.Critical;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

/**
 * This class represents refresh for bind vars.
 *
 */
public class RefreshBVAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter parameter) {
        ActionResultImpl actionResultImpl = null;
        AbStructuredEngine engine = getStructuredEngine();

        // Without a structured engine there is nothing to refresh, so an empty result is returned
        // before any critical is collected or entered.
        if (engine == null)
            return new ActionResultImpl();

        String dcName = (String) parameter.getParameter("ds");
        String queryName = (String) parameter.getParameter("query");
        String groupName = (String) parameter.getParameter("bv");
        // The list is built before the try block so that finally can exit the same criticals;
        // level 2 is passed on unchanged to DataKit's lookup of related container names.
        List<Critical> cpList = collectCriticals(engine, dcName, queryName, groupName, 2);
        
        try {
            enterCriticals(cpList);
            Boolean isExport = false;
            // The flag chooses between incrementalRun and a full refresh of the same dcName,
            // queryName and groupName.
            Boolean incrementalFetch = (Boolean) parameter.getParameter("incrementalFetch");
            StructureJetEngine reportEngine = engine.getJetEngine();
            WebReport wr = engine.getWebReport();
            SRptSetActionResult result = null;
            if (incrementalFetch) {
                result = reportEngine.incrementalRun(dcName, queryName, groupName);
            } else {
            result = reportEngine.refresh(dcName, queryName, groupName);
            } 
            // A null engine result returns early, but the finally block below still exits the
            // criticals.
            if (result == null) {
                if (Logger.T) {
                    Logger.logT("After StructureJetEngine.doAction::\n\tSReportActionResult is null.");
                }
                return new ActionResultImpl();
            }

            actionResultImpl = super.extractActionResult(result, wr);
		}catch (JRScheduleException jt) {
			WRException e = new WRException(327682, jt);
			actionResultImpl = new ActionResultImpl(e);
		}
        finally {
            // Exiting in finally releases the criticals whether the engine call returned normally,
            // returned early or threw.
            exitCriticals(cpList);
        }

        return actionResultImpl;
    }

    /**
     * Enters in list order; exitCriticals walks the same list in the same order.
     */
    private void enterCriticals(List<Critical> list) {
        for (Critical critical : list)
            critical.enter();
    }

    private void exitCriticals(List<Critical> list) {
        for (Critical critical : list)
            critical.exit();
    }

    /**
     * Container names with no registered Critical are skipped, so an empty list means the refresh
     * runs without entering any critical.
     */
    private List<Critical> collectCriticals(AbStructuredEngine engine, String dcName, String queryName, String groupName, int level) {
        List<Critical> list = new ArrayList<Critical>();
        List<String> allDcs = DataKit.getAllDataContainerNamesWithQueryInfo(engine.getJetEngine().getRptSetDirectInfo(), engine.getCurrentReportSheet(), dcName, queryName, groupName, level);

        Map<String, Critical> criticalMap = engine.getDCCriticals();
        for ( String dc:allDcs) {
            Critical cp = criticalMap.get(dc);
            if (cp != null)
                list.add(cp);
        }
        return list;
    }

}
