/*
 * Describes a document template: id, name, file path, thumbnail, a panel flag, a bit mask, element
 * lists for the cover, content and back pages, page size, style and a clearByOther flag. It
 * converts to and from JSON. parse rebuilds the element lists entry by entry through
 * LabelDef.parse and the page through PageDef.parse. cloneIt makes a shallow copy, and the copy
 * shares the element lists and page info with the original.
 */
package com.mirevo.web.beans;

import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public final class DoctagDef implements DocumentInfo {
    /**
     * Bit flags for mask; MARK_ALL is 1 | 2 = 3, the only bits setMask keeps.
     */
    public static final int MARK_NONE = 0;
    public static final int MARK_BACK = 1;
    public static final int MARK_COVER = 2;
    public static final int MARK_ALL = MARK_BACK | MARK_COVER;

    private String id;
    private String name;
    private String thumb;
    private String realPath;
    private boolean multiPanels;
    private int mask = MARK_NONE;
    /**
     * Each page list stays null until its first add, so the getters can return null.
     */
    private Collection coverPageElements;
    private Collection contentPageElements;
    private Collection backPageElements;
    private PageSizeInfo pageSizeInfo;
    private String reportStyle;
    private boolean clearByOther;
    private static final long serialVersionUID = -6626435628810794299L;

    public DoctagDef(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        // Turns every backslash into a forward slash, since the regex "\\\\" matches one
        // backslash. For example, "img\a.png" becomes "img/a.png".
        this.thumb = thumb != null ? thumb.replaceAll("\\\\", "/") : thumb;
    }

    public boolean isMultiPanels() {
        return multiPanels;
    }

    public void setMultiPanels(boolean multiPanels) {
        this.multiPanels = multiPanels;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        // Drops bits outside MARK_ALL; for example, 5 (binary 101) is stored as 1.
        this.mask = mask & MARK_ALL;
    }

    public Collection getCoverPageElements() {
        return coverPageElements;
    }

    public void addCoverPageElement(LabelDef elementDef) {
        if(coverPageElements == null)
            coverPageElements = new ArrayList();
        coverPageElements.add(elementDef);
    }

    public Collection getContentPageElements() {
        return contentPageElements;
    }

    public void addContentPageElement(LabelDef elementDef) {
        if(contentPageElements == null)
            contentPageElements = new ArrayList();
        contentPageElements.add(elementDef);
    }

    public Collection getBackPageElements() {
        return backPageElements;
    }

    public void addBackPageElement(LabelDef elementDef) {
        if(backPageElements == null)
            backPageElements = new ArrayList();
        backPageElements.add(elementDef);
    }

    public PageSizeInfo getPageSizeInfo() {
        return pageSizeInfo;
    }

    public void setPageSizeInfo(PageSizeInfo pageSizeInfo) {
        this.pageSizeInfo = pageSizeInfo;
    }

    public String getReportStyle() {
        return reportStyle;
    }

    public void setReportStyle(String reportStyle) {
        this.reportStyle = reportStyle;
    }

    /**
     * The element lists are shared, not copied, so adding to a non-null list on the clone also
     * changes the original. A list that was null is created separately for each object on its
     * first add.
     */
    public DoctagDef cloneIt() {
        DoctagDef cloneBean = new DoctagDef(id);
        cloneBean.name = name;
        cloneBean.realPath = realPath;
        cloneBean.thumb = thumb;
        cloneBean.multiPanels = multiPanels;
        cloneBean.mask = mask;
        cloneBean.coverPageElements = coverPageElements;
        cloneBean.contentPageElements = contentPageElements;
        cloneBean.backPageElements = backPageElements;
        cloneBean.pageSizeInfo = pageSizeInfo;
        cloneBean.reportStyle = reportStyle;
        cloneBean.clearByOther = clearByOther;
        return cloneBean;
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch(Exception e) {
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    /**
     * realPath is not written here, while parse reads it from "path", so a parse of this output
     * leaves it null. The element lists are passed to put as raw collections.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("id", id);
        result.put("name", getName());
        result.put("thumb", getThumb());
        result.put("multi", Boolean.valueOf(isMultiPanels()));
        result.put("mask", Integer.valueOf(getMask()));
        result.put("clearByOther", Boolean.valueOf(clearByOther));
        if(coverPageElements != null)
            result.put("cover", coverPageElements);
        if(contentPageElements != null)
            result.put("content", contentPageElements);
        if(backPageElements != null)
            result.put("back", backPageElements);
        if(pageSizeInfo != null)
            result.put("page", pageSizeInfo.toJSONObject());
        if(reportStyle != null)
            result.put("style", reportStyle);
        return result;
    }

    public static DoctagDef parse(String jsonString) throws JSONException {
        return parse(new JSONObject(jsonString));
    }

    /**
     * A null source gives null. A missing "style" becomes "", so a parsed object always writes
     * "style" back out.
     */
    public static DoctagDef parse(JSONObject source) {
        DoctagDef doctagDef = null;
        if(source != null) {
            String id = source.optString("id", null);

            doctagDef = new DoctagDef(Tools.parseID(id).toString());
            doctagDef.setName(source.optString("name", null));
            doctagDef.setRealPath(source.optString("path", null));
            doctagDef.setThumb(source.optString("thumb", null));
            doctagDef.setMultiPanels(source.optBoolean("multi"));
            doctagDef.setMask(source.optInt("mask", MARK_NONE));
            doctagDef.setReportStyle(source.optString("style", ""));
            doctagDef.setClearByOther(source.optBoolean("clearByOther", false));

            JSONObject obj = source.optJSONObject("page");
            if(obj != null)
                doctagDef.setPageSizeInfo(PageDef.parse(obj));

            // Array entries that are not JSON objects are skipped, so the element lists may be
            // shorter than the arrays.
            JSONArray array = source.optJSONArray("cover");
            if(array != null) {
                int size = array.length();
                for(int i = 0; i < size; i++) {
                    obj = array.optJSONObject(i);
                    if(obj != null)
                        doctagDef.addCoverPageElement(LabelDef.parse(obj));
                }
            }

            array = source.optJSONArray("content");
            if(array != null) {
                int size = array.length();
                for(int i = 0; i < size; i++) {
                    obj = array.optJSONObject(i);
                    if(obj != null)
                        doctagDef.addContentPageElement(LabelDef.parse(obj));
                }
            }

            array = source.optJSONArray("back");
            if(array != null) {
                int size = array.length();
                for(int i = 0; i < size; i++) {
                    obj = array.optJSONObject(i);
                    if(obj != null)
                        doctagDef.addBackPageElement(LabelDef.parse(obj));
                }
            }
        }
        return doctagDef;
    }

    public boolean isClearByOther() {
        return clearByOther;
    }

    public void setClearByOther(boolean clearByOther) {
        this.clearByOther = clearByOther;
    }
}
