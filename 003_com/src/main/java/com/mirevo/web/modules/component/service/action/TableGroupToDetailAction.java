/*
 * Sends a table column to engine action 113, using the component named by jrd_comp, the current
 * report sheet and the column index from jrd_cidx, plus a studio-environment flag. A scheduling
 * failure becomes an error result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.JMap;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class TableGroupToDetailAction extends AbstractAction {

    public TableGroupToDetailAction() {
    }

    @Override
    public ActionResultImpl _doAction(ActionParameter action) {
        Hashtable standards = new Hashtable();

        JMap jmp = action.getAllParameters();
        standards.put("comp_name", (String)jmp.get("jrd_comp"));
        AbStructuredEngine se = this.getStructuredEngine();
        standards.put("rpt_name", se.getWebReport().getCurrentReportSheet());
        // The column index goes on as the request string, without being parsed or range-checked.
        standards.put("column_index", jmp.getProperty("jrd_cidx"));
        Integer groupId = 113;
        standards.put("is_studio_env", "true");
        ActionResultImpl ret = null;
        WRException exception = null;
        try{
            ret = super.extractActionResult(se.getJetEngine().doAction(groupId, standards), se.getWebReport());
        }catch (JRScheduleException e){
            exception = new WRException(327682, e);
            ret = new ActionResultImpl(exception);
        }

        return ret;
    }
}
