/*
 * Clears every browse filter, drill filter and filter control across all component engines of the
 * current dashboard product. It then reports which gadgets and components the client must redraw.
 * The Dashboard and LCSetEngineImpl come from attributes of the product directory, and nothing is
 * changed when the set engine says it cannot clear. Each filtered field is removed by one jet
 * engine operation through executeOp, under that field's critical when one exists. Drill fields
 * and filter controls are registered with addClearComp. The result object holds gadget ids under
 * "rptsets", one ResultSet per component under its internal name, and filter-control dependencies
 * under "fcs".
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

/**
 * Removes all the filters applied on report sheet.
 *
 */
public class RemoveAllFilterAction extends AbstractAction {
	
    /* (non-Javadoc)
     * @see com.mirevo.web.modules.component.service.action.AbstractAction#_doAction(com.mirevo.web.ActionParameter)
     */
    @Override
    protected ActionResult _doAction(ActionParameter parameter) {
        // The product directory stores the dashboard under "dsbObject" and the set engine under
        // "lcse".
        VFile vfile = E.getProductDir();
        Dashboard dashboard = (Dashboard) vfile.getAttribute("dsbObject");
        LCSetEngineImpl lcse = (LCSetEngineImpl)vfile.getAttribute("lcse");
        // canClear gates the whole action: when it is false, no filter is touched and an empty
        // result is returned.
        if (!lcse.canClear()) {
            return new ActionResultImpl();
        }
       
       
        Map<String, LCEngineImpl> lcEngineMap = lcse.getLCEngineMap();
        
        // First pass: for each component engine, every key of the browse-filter map of its current
        // sheet is removed with op 84.
        for (String rp: lcEngineMap.keySet()) {
        	 LCEngineImpl lce = lcEngineMap.get(rp);
             String reportSheet = lce.getCurrentReportSheet();
             StructureJetEngine jetEngine = lce.getJetEngine();
             Map browseSet = jetEngine.getBrowseFilters(reportSheet);
             if (browseSet != null) {
                 for (Object key : browseSet.keySet()) {
                     String field = (String) key;
                     executeOp(createBrowseFilterParams(reportSheet, field), lce, field);
                 }
             }
        }
        
        // Second pass removes drill filters with op 127 and records each pair of component name
        // and field as a cleared component.
        for (String rp: lcEngineMap.keySet()) {
        	 LCEngineImpl lce = lcEngineMap.get(rp);
            String reportSheet = lce.getCurrentReportSheet();
            Map drillSet = lce.getDrillFilters(reportSheet);
            if (drillSet != null) {
                for (Object key : drillSet.keySet()) {
                    String field = (String) key;
                    executeOp(createDrillParams(reportSheet, field), lce, field);
                    lcse.addClearComp(new ComponentKey(rp, field));
                }
            }
        }
        
        FilterCtrlEngine fce = lcse.getFilterCtrlEngine();
        // Filter controls are cleared only after the browse and drill filters of every engine have
        // been removed.
        fce.clearAll();
        ResultObjectImpl rsi = new ResultObjectImpl();
        List gadgetList = dashboard.getAllGadgets();
		List<String> ids = new ArrayList<String>();
		// A gadget's id goes into "rptsets" when it is a resource gadget, or a definition gadget
		// whose LC definition is a FilterControlDef; all other gadgets are left out.
		for (Iterator iter = gadgetList.iterator(); iter.hasNext();) {
			Gadget gadget = (Gadget) iter.next();
			if(gadget.isResGadget()){
				ids.add(gadget.getId());
			}else{
				if(gadget.isDefGadget()){
					if(gadget.getLCDef() instanceof FilterControlDef)
						ids.add(gadget.getId());
				}
			}
		}
		rsi.put("rptsets", JSONArray.listToJSONArray(ids));
		
        // Each filter control's key is registered as cleared, like the drill fields above.
        for (FilterCtrl ctrl : (List<FilterCtrl>) fce.getAllFilterCtrs())
            lcse.addClearComp(ctrl.getKey());
        
    	Map<String, LCEngineImpl> lceMap = lcse.getLCEngineMap();
        if (lceMap != null) {
        // URL frame engines are skipped; every other engine gets its navigator results plus an
        // entry for each data and filter container, and then has updateReportInfo called.
        for (String internalName : lceMap.keySet()) {
            LCEngineImpl lce = lcse.getLCEngine(internalName);
            if (lce instanceof URLFrameLCEngineImpl) {
                continue;
            }
            /* Create the result set to store the results. */
            ResultSet resultSet = new ResultSet();
            List<ComponentActionResult> list = FilterCtrlTool.getNavigagorResult(lce.getWebReport(), fce.canBack(), fce.canForward());
            // An engine with no navigator results gets no ResultSet entry in rsi, but
            // updateReportInfo is still called for it.
            if (list != null && list.size() > 0) {
                // Copy the results to result set.
                for (Iterator<ComponentActionResult> i = list.iterator(); i.hasNext();)
                    resultSet.addResult(i.next());

                /* Add all DC names */
                List<String> dcNames = TemplateKit.getAllDCsInLC(lce.getWebReport());
                for (String dcName : dcNames) {
                    // Each data container name is added as a result with level 0 and op 4; filter
                    // container names below get the same pair.
                    ComponentActionResult carDC = new ComponentActionResult();
                    carDC.setLevel(0);
                    carDC.setOp(4);
                    carDC.setName(dcName);
                    resultSet.addResult(carDC);
                }

                /* Add all FC names */
                List<String> fcNames = TemplateKit.getAllFCsInLC(lce.getWebReport());
                for (String fcName : fcNames) {
                    ComponentActionResult carFC = new ComponentActionResult();
                    carFC.setLevel(0);
                    carFC.setOp(4);
                    carFC.setName(fcName);
                    resultSet.addResult(carFC);
                }
                rsi.put(internalName, resultSet);
            }
            lce.updateReportInfo();
        }
        }
        /* Add dependency information for filter controls. */
        rsi.put("fcs", FilterCtrlTool.getFCDepends(fce));
        ActionResultImpl rslt = new ActionResultImpl();
        rslt.setResultObject(rsi);
        return rslt;
    }
    
    /**
     * Builds the parameter table for op 127 on one field of the named sheet;
     * createBrowseFilterParams differs only in using op 84.
     */
    private Hashtable createDrillParams(String reportName, String field) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("OP", Integer.valueOf(127));
        hashtable.put("rpt_name", reportName);
        hashtable.put("comp_name", field);
        return hashtable;
    }
    
    private Hashtable createBrowseFilterParams(String reportName, String field) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("OP", Integer.valueOf(84));
        hashtable.put("rpt_name", reportName);
        hashtable.put("comp_name", field);
        return hashtable;
    }
    /**
     * The op code is read back from the table, so "OP" must hold an Integer. The critical is
     * looked up by the field name passed as dcName; if none is registered, the op runs without
     * one. A JRScheduleException is logged and rethrown as a WRException with code 327682, which
     * propagates out of _doAction and leaves later fields untouched.
     */
    private SRptSetActionResult executeOp(Hashtable hashtable, LCEngineImpl lce, String dcName) {
    	StructureJetEngine jetEngine = lce.getJetEngine();
    	int op = ((Integer) hashtable.get("OP")).intValue();
    	SRptSetActionResult result = null;
    	Critical critical = (Critical) lce.getDCCriticals().get(dcName);
        try {
            if (critical != null) {
                critical.enter();
            }
            result = jetEngine.doAction(op, hashtable);
            return result;
        } catch (JRScheduleException jet) {
            WRException wex = new WRException(327682, jet);
            Logger.logE(wex);
            throw wex;
        } finally {
            // The critical is exited only when it was entered, that is, when it was found above.
            if (critical != null)
                critical.exit();
        }
    }
}
