/*
 * Table row that records the template's object type and link flag, and serializes them together
 * with an optional row info block.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.beans.report.table.WebRptTableRowObject;
import com.mirevo.web.modules.component.client.layout.grid.GridRow;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class GridTableRow extends GridRow {
    private TableRowInfo rowInfo;

    private String objType;
    private boolean hasLink;

    public TableRowInfo getRowInfo() {
        return rowInfo;
    }

    public void setRowInfo(TableRowInfo rowInfo) {
        this.rowInfo = rowInfo;
    }

    /**
     * The template must be a WebRptTableRowObject or the cast throws ClassCastException. Parent
     * state is set before the type and link flag are read.
     */
    public void setRpt(WebTemplate child) {
        super.setRpt(child);
        objType = child.getObjectType();
        hasLink = ((WebRptTableRowObject) child).hasLink();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        json.put("objType", objType);
        // The rowInfo key is left out when no row info is set. Link data inside it is only built
        // when the template row has a link.
        if (rowInfo != null)
            json.put("rowInfo", rowInfo.toJSONObject(hasLink));
        return json;
    }
}
