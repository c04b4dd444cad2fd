/*
 * Builds a detail definition for one component. The jrd_objdef parameter is parsed as a DetailDef,
 * and the component named by jrd_comp is found in the current report. TemplateKit then derives the
 * returned DetailDef from the report info, that component and the parsed definition.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.DetailDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.report.JetRptObject;

public class GetDetailDefAction extends AbstractAction
{
    public ActionResult _doAction( ActionParameter p_param )
    {
        // The definition is cast straight to JSONObject, so unlike the sibling actions a String
        // form is not parsed here; bad JSON becomes WRException 196610.
        JSONObject jsonObj = (JSONObject) p_param.getParameter("jrd_objdef");
        String compName = (String) p_param.getRequestParameter( "jrd_comp" );
        DetailDef dtDef = null;
        try
        {
            dtDef = DetailDef.parse( jsonObj );
        }
        catch (JSONException e)
        {
            throw new WRException(196610, e);
        }
       
        AbStructuredEngine wrse = getStructuredEngine();
        WebReport wr = wrse.getWebReport();
        // Only the current report is searched for the component, not the whole report set.
        JetRptObject object = (JetRptObject) wr.getJetRptSet().getCurReport().nameToObject(compName);
        DetailDef result = TemplateKit.getDetailDef( wr.getReportInfo(), object, dtDef );
        ResultObject retVal = result;
        return new ActionResultImpl(retVal);
    }
}
