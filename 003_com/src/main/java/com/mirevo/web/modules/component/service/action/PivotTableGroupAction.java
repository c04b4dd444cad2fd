/*
 * Moves a group header in a pivot table of the current report sheet. The column definition is
 * taken from jrd_objdef and the component name from jrd_comp. These are packed with operation code
 * 69 and passed to doAction0.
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

public class PivotTableGroupAction extends AbstractAction {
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
        // A direction of "1" maps to "97" and any other number to "96". A non-numeric direction
        // throws NumberFormatException.
        pivotParams.put("direction", Integer.parseInt(columns.getDirection()) == 1 ? String.valueOf(97) : String.valueOf(96));
        // The group panel is the source header and the indent group is the destination header.
        pivotParams.put("source_group_header_name", columns.getGroupPanel());
        pivotParams.put("destination_group_header_name", columns.getIndentGroup());
        pivotParams.put("OP", 51);
        return doAction0(param, pivotParams);
    }
}
