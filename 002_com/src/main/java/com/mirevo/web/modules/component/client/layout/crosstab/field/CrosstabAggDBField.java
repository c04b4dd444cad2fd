/*
 * Aggregate database field of a crosstab that holds links to its column and row parent group
 * fields, a field id and an alternate pattern index. Its JSON extends the positional "p" array
 * built by CrosstabDBField with these values.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

import com.mirevo.web.beans.report.crosstab.WebRptCTAggField;
import com.mirevo.web.modules.component.client.layout.LayoutComponent;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.dataservice.api.adapter.CTAggField;

public class CrosstabAggDBField extends CrosstabDBField {

    private ICrosstabField colParentGroupField, rowParentGroupField;

    public ICrosstabField getColParentGroupField() {
        return colParentGroupField;
    }

    public void setColParentGroupField(ICrosstabField colParentGroupField) {
        this.colParentGroupField = colParentGroupField;
    }

    public ICrosstabField getRowParentGroupField() {
        return rowParentGroupField;
    }

    public void setRowParentGroupField(ICrosstabField rowParentGroupField) {
        this.rowParentGroupField = rowParentGroupField;
    }

    /**
     * -999 for fid and -1 for altPatternIndex are the values written when the setters are never
     * called.
     */
    private int fid = -999;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int altPatternIndex = -1;

    public int getAltPatternIndex() {
        return altPatternIndex;
    }

    public void setAltPatternIndex(int altPatternIndex) {
        this.altPatternIndex = altPatternIndex;
    }

    public CTAggField getFieldData() {
        return (CTAggField) getData();
    }

    public CrosstabAggDBField() {
        this("");
    }

    public CrosstabAggDBField(String text) {
        super(text);
    }

    public WebRptCTAggField getAggFieldRpt() {
        return (WebRptCTAggField) getRpt();
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Appends four entries after the eight base entries, so "p" becomes [x, y, width, height,
        // InstanceName, text, value, isNull, fid as a string, column parent id, row parent id,
        // altPatternIndex]. An absent parent is written as null so that later positions stay
        // fixed, and each parent that is present must be a LayoutComponent for the id cast.
        JSONObject result = super.toJSONObject();
        JSONArray patternSettings = result.getJSONArray("p");
        patternSettings.add(String.valueOf(getFid()));
        if (colParentGroupField != null) {
            patternSettings.add(((LayoutComponent) colParentGroupField).getId());
        } else {
            patternSettings.add(null);
        }
        if (rowParentGroupField != null) {
            patternSettings.add(((LayoutComponent) rowParentGroupField).getId());
        } else {
            patternSettings.add(null);
        }
        patternSettings.add(Integer.valueOf(getAltPatternIndex()));
        return result;
    }
}
