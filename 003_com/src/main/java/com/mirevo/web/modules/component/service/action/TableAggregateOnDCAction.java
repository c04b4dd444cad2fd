/*
 * Runs engine action 121 on one table column, sending the component name, column index and measure
 * as field_name. These values are read from a key-value definition in jrd_objdef, which may arrive
 * as a JSONObject, a JSON string or an already built KVMapDef. JSON parse failures and engine
 * scheduling failures are logged or wrapped and returned as error results.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class TableAggregateOnDCAction extends AbstractAction {

    public TableAggregateOnDCAction() {
    }

    @Override
    public ActionResultImpl _doAction(ActionParameter action) {
        Hashtable standards = new Hashtable();

        Object objdef = action.getParameter("jrd_objdef");
        KVMapDef cellDef = null;
        try {
            if(objdef instanceof JSONObject) {
                cellDef = KVMapDef.parse((JSONObject) objdef);
            } else if(objdef instanceof String) {
                cellDef = KVMapDef.parse((String) objdef);
            } else {
                // Any other value is cast directly to KVMapDef.
                cellDef = (KVMapDef) objdef;
            }
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);

            return new ActionResultImpl(ex);
        }

        AbStructuredEngine se = this.getStructuredEngine();

        standards.put("rpt_name", se.getWebReport().getCurrentReportSheet());
        standards.put("comp_name", (String) cellDef.get("jrd_comp"));
        // jrd_cidx must be stored as an Integer. It is sent as its decimal string, so 3 becomes
        // "3".
        standards.put("column_index", Integer.toString(((Integer) cellDef.get("jrd_cidx")).intValue()));
        standards.put("field_name", (String) cellDef.get("jrd_measure"));

        ActionResultImpl ret = null;
        WRException exception = null;
        try{
            // Only a scheduling failure is caught here and turned into an error result;
            // extractActionResult shapes a successful return.
            ret = super.extractActionResult(se.getJetEngine().doAction(121,
                standards), se.getWebReport());
        } catch(JRScheduleException e){
            exception = new WRException(327682, e);
            ret = new ActionResultImpl(exception);
        }
        return ret;

    }
}
