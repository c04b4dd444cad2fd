/*
 * Adds dimensions to an existing crosstab. It parses a ColumnsDef from jrd_objdef and uses the
 * crosstab named by jrd_comp as both the target component and the parent container. It runs engine
 * action 25 with the column names, position index, direction and data source info. A JSON parse
 * failure is logged and returned as an error carrying the raw jrd_objdef text. A scheduling
 * failure is returned with code 327682 and is not logged.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class InsertCrosstabDimensionsAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(final ActionParameter ap) throws WRException {

        final JMap p = ap.getAllParameters();

        // jrd_objdef can be a JSONObject, a JSON string or an existing ColumnsDef.
        final Object jsonObj = p.get("jrd_objdef");
        final ColumnsDef colDef;
        final ActionResultImpl result;

        try {
            if (jsonObj instanceof JSONObject) {
                colDef = ColumnsDef.parse((JSONObject) jsonObj);
            } else if (jsonObj instanceof String) {
                colDef = ColumnsDef.parse((String) jsonObj);
            } else {
                colDef = (ColumnsDef) jsonObj;
            }

            final Hashtable params = new Hashtable();
            params.put("dimension_names", colDef.getColumnsArray());

            final AbStructuredEngine engine = getStructuredEngine();
            final WebReport webReport = engine.getWebReport();

            params.put("rpt_name", webReport.getCurrentReportSheet());
            final String compName = (String) (p.get("jrd_comp"));
            params.put("comp_name", compName);

            //------------------------------------------------------
            // Note: The crosstab itself is the parent container.
            //------------------------------------------------------
            params.put("parent_container", compName);

            params.put("dimension_names", colDef.getColumnsArray());
            // The position index and the row-or-column direction come straight from the
            // definition.
            params.put("position_index", colDef.getPosIndex());
            params.put("if_row", colDef.getDirection()); // row or column

            params.put("datasource_info", getEngineDataSourceInfo(colDef));
            // Both flags are fixed to false here, unlike the component inserts, which read
            // jrd_increase_container from the request.
            params.put("modify_pre_expression", "false");
            params.put("is_increase_container", "false");

            final Object ret = engine.getJetEngine().doAction(25, params);
            result = super.extractActionResult(ret, engine.getWebReport());

        } catch (final JSONException e) {
            final WRException _e = new WRException(196610, p.getProperty("jrd_objdef"));
            Logger.logE(_e);
            return new ActionResultImpl(_e);

        } catch (JRScheduleException e) {
            final WRException _e = new WRException(327682, e);
            return new ActionResultImpl(_e);
        }

        return result;
    }
}
