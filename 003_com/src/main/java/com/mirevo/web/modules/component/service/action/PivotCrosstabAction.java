/*
 * Pivots a crosstab in the current report sheet. The column definition is taken from jrd_objdef
 * and the component name from jrd_comp. These are packed into a parameter table with operation
 * code 23 and passed to doAction0.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.Vector;

public class PivotCrosstabAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter param) {
        Object objColumns = param.getRequestParameter("jrd_objdef");

        // A missing definition is returned as an error result, not thrown.
        if (objColumns == null)
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));

        String comp;
        ColumnsDef columns = null;
        // The definition may be a JSONObject, a JSON string or a ready ColumnsDef. A parse failure
        // is logged and returned as an error result.
        try {
            if (objColumns instanceof JSONObject) {
                JSONObject jsoColumns = (JSONObject) objColumns;
                columns = ColumnsDef.parse(jsoColumns);
            } else if (objColumns instanceof String) {
                String strColumns = (String) objColumns;
                columns = ColumnsDef.parse(strColumns);
            } else {
                columns = (ColumnsDef) objColumns;
            }
        } catch (JSONException e) {
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return new ActionResultImpl(wre);
        }
        comp = (String) param.getRequestParameter("jrd_comp");

        AbStructuredEngine engine = getStructuredEngine();
        Hashtable pivotParams = new Hashtable();
        pivotParams.put("rpt_name", engine.getCurrentReportSheet());
        pivotParams.put("comp_name", comp);
        // Both the column names array and a Vector copy of the columns list are passed, under
        // separate keys.
        pivotParams.put("dimension_names", columns.getColumnsArray());
        pivotParams.put("dimensions", new Vector(columns.getColumns()));
        pivotParams.put("position_index", columns.getPosIndex());
        // The row flag is the definition's direction value, passed as it stands.
        pivotParams.put("if_row", columns.getDirection());
        pivotParams.put("OP", 23);
        return doAction0(param, pivotParams);
    }

}
