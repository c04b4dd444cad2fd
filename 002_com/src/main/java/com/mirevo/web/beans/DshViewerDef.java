/*
 * Holds a viewer setup: a type code, an optional page definition, an optional tabular definition,
 * a list of invalid LC values and a modified flag. It converts to and from JSON. The invalid-LC
 * list is written by toJSONObject but never read by parse, so a parsed object treats every LC as
 * valid until setInvalidLCs is called.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

public class DshViewerDef implements ResultObject {
    /**
     * Used both as the JSON key for the viewer type and in parse, so the key written and the key
     * read always match.
     */
    public static final String VIEWER_TYPE = "viewerType";
    public static final int VIEWER_TYPE_SIMPLE = 0;
    public static final int VIEWER_TYPE_CUSTOMIZED = 1;

    private int viewerType;
    private PageDef pageDef;
    private TabularDef tabularDef;
    private List invalidLCs;

    private boolean modified = false;


    public int getViewerType() {
        return viewerType;
    }

    public void setViewerType(int viewerType) {
        this.viewerType = viewerType;
    }

    public PageDef getPageDef() {
        return pageDef;
    }

    public void setPageDef(PageDef pageDef) {
        this.pageDef = pageDef;
    }

    public TabularDef getTabularDef() {
        return tabularDef;
    }

    public void setTabularDef(TabularDef tabularDef) {
        this.tabularDef = tabularDef;
    }

    public List getInvalidLCs() {
        return invalidLCs;
    }

    public void setInvalidLCs(List invalidLCs) {
        this.invalidLCs = invalidLCs;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * A null list means every value is valid. Otherwise the check goes through the list's
     * contains, so it compares with equals and a null lc matches only a null entry.
     */
    public boolean isValidLC(String lc) {
        if(invalidLCs == null)
            return true;
        return !invalidLCs.contains(lc);
    }

    /**
     * Always writes "viewerType" and "modified"; the page, tabular and invalidLCs entries appear
     * only when set.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(VIEWER_TYPE, Integer.valueOf(viewerType));
        if(pageDef != null)
            result.put("page", pageDef.toJSONObject());
        if(tabularDef != null)
            result.put("tabular", tabularDef.toJSONObject());
        if(invalidLCs != null)
            result.put("invalidLCs", JSONArray.listToJSONArray(invalidLCs));
        result.put("modified", Boolean.valueOf(modified));
        return result;
    }

    /**
     * source must be non-null, because it is read with no check. A missing "page" or "tabular", or
     * one that is not a JSON object, leaves that part null.
     */
    public static DshViewerDef parse(JSONObject source) {
        DshViewerDef dshViewerDef = new DshViewerDef();
        dshViewerDef.setViewerType(source.optInt(VIEWER_TYPE));
        JSONObject obj = source.optJSONObject("page");
        if(obj != null)
            dshViewerDef.setPageDef(PageDef.parse(obj));
        obj = source.optJSONObject("tabular");
        if(obj != null)
            dshViewerDef.setTabularDef(TabularDef.parse(obj));
        dshViewerDef.setModified(source.optBoolean("modified"));
        return dshViewerDef;
    }

    public String getObjectClass() {
        return getClass().getName();
    }
}
