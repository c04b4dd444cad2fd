/*
 * Grid item for crosstab cells: it carries a total flag, lets size infos control its sizing, and
 * serializes its placement and child fields to JSON.
 */
package com.mirevo.web.modules.component.client.layout.crosstab;

import com.mirevo.web.beans.report.WebRptObjectTemplate;
import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.modules.component.client.layout.grid.GridItem;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CrosstabGridItem extends GridItem {
    private boolean total = false;

    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }

    public CrosstabGridItem() {
        this("");
    }

    public CrosstabGridItem(String id) {
        super(id);
        setControlBySizeInfos(true);
    }

    /**
     * p holds x, y, width, height, rowIndex, colIndex, rowSpan, colSpan and the total flag in that
     * order; subclasses append further entries.
     */
    public JSONObject toCTJSONObject() throws JSONException {
        JSONObject fieldJSONObj = new JSONObject();
        JSONArray prop = new JSONArray();
        prop.add(Integer.valueOf(getX()));
        prop.add(Integer.valueOf(getY()));
        prop.add(Integer.valueOf(getWidth()));
        prop.add(Integer.valueOf(getHeight()));
        prop.add(Integer.valueOf(getRowIndex()));
        prop.add(Integer.valueOf(getColIndex()));
        prop.add(Integer.valueOf(getRowSpan()));
        prop.add(Integer.valueOf(getColSpan()));
        prop.add(Boolean.valueOf(isTotal()));
        fieldJSONObj.put("p", prop);
        JSONArray fieldElement = new JSONArray();
        int elementCount = numChildren();
        for (int j = 0; j < elementCount; j++) {
            LayoutComponent eField = getChildAt(j);
            // A child not exported to DHTML gives a null entry, so the fields array keeps one slot
            // per child in child order; every child's rpt must be a WebRptObjectTemplate.
            if(!(((WebRptObjectTemplate)eField.getRpt()).isExportToDHTML()))
                fieldElement.add(null);
            else
                fieldElement.add(eField.toJSONObject());
        }
        fieldJSONObj.put("fields", fieldElement);
        return fieldJSONObj;
    }
}
