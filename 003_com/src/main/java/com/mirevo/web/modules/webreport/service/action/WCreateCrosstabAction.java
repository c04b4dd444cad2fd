/*
 * Supplies `WCreateDCAction` with a crosstab definition parsed from the request's JSON.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.beans.create.CrosstabDef;
import com.mirevo.web.util.json.JSONException;

public class WCreateCrosstabAction extends WCreateDCAction {

    @Override
    public ComponentDef getComponentDef(String param) throws WRException {
        ComponentDef compDef = null;
        try {
            compDef = CrosstabDef.parse(param);
        } catch (JSONException e) {
            // Parse errors are wrapped so the base action can log them and return them as its
            // result.
            throw new WRException(196610, e);
        }

        return compDef;
    }

}
