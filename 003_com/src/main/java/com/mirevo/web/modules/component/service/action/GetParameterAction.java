/*
 * Returns the parameter collection that the structured engine holds for the jrd_comp component,
 * with the user's country and language added as extra result entries. When jrd_fromDlg is "true"
 * (any case), the list is narrowed to the parameters left without a value by the URL parameter
 * map, which is attached to the report info under "jrd_param$".
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.ParameterUtil;

import java.util.ArrayList;
import java.util.Collection;

public class GetParameterAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter p) {

        AbStructuredEngine se = getStructuredEngine();
        // With no structured engine an empty result is returned instead of a parameter list.
        if (se == null) {
            return new ActionResultImpl();
        }
        Collection col =
            se.getParameters((String) p.getParameter("jrd_comp"));
        JCollection jcol = new JCollection(col);
        String fromDlgStr = (String) p.getParameter("jrd_fromDlg");
        if (fromDlgStr != null && fromDlgStr.equalsIgnoreCase("true")) {
            KVMapDef parameterbyurl =
                (KVMapDef) se.getReportInfo().getAttachedObject("jrd_param$");
            JCollection nocolparam =
                ParameterUtil.getNoValueParamsByURL(parameterbyurl, new ArrayList(jcol));
            // A null or empty narrowed list keeps the full collection, so this filtering alone
            // never empties the list sent back; only a non-empty result replaces jcol.
            if (nocolparam == null || nocolparam.size() <= 0);
            else
                jcol = nocolparam;
        }

        ResultObjectImpl result = new ResultObjectImpl(jcol);

        result.put("country", E.getUserInfo().getCountry());
        result.put("language", E.getUserInfo().getLanguage());

        return new ActionResultImpl(result);

    }

}
