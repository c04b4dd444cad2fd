/*
 * Carries the settings of one export and converts them to and from JSON. toJSONObject writes only
 * the values that are set, and parse reads them back, so a def written by one side can be rebuilt
 * by the other. Several fields have no setter and are filled only by parse.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What to export and how: the format (a FormatTypes code) with its attributes (Property by name,
 * as in the export.&lt;format&gt;.properties files), the target (0 to view, 1 zipped, 2 to an
 * archive), the file name, the style group, the page, the components (lcList) and their titles.
 */
public final class ExportDef implements JSONObject.JSONObjectable, Serializable {
    /**
     * A FormatTypes code, or -1 when parse cannot match the given format.
     */
    private int format;
    private int target;
    private String fileName;
    private String styleGroup;
    private boolean runWithLinkedRpt;
    private boolean zipped;
    /**
     * Keyed by attribute name. parse uses the JSON key, and toJSONObject writes each Property
     * under its getName, so the two agree only when they match.
     */
    private Map attributes = new HashMap();
    /**
     * Kept as the JSON array and written back under "lcs".
     */
    private JSONArray lcList;
    private List lcTitles;
    private PageDef pageDef;

    private static final long serialVersionUID = 1L;

    public ExportDef(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStyleGroup() {
        return styleGroup;
    }

    public boolean isRunWithLinkedRpt() {
        return runWithLinkedRpt;
    }

    public boolean getZipped() {
        return zipped;
    }

    public Map getAttributes() {
        return attributes;
    }

    public void setAttributes(Map attributes) {
        // May be null. get then answers null, and toJSONObject writes no "attrs".
        this.attributes = attributes;
    }

    /** The attribute of the name, or null. */
    public Property get(String name) {
        return attributes == null ? null : (Property) attributes.get(name);
    }

    public JSONArray getLcList() {
        return lcList;
    }

    public List getLcTitles() {
        return lcTitles;
    }

    public PageDef getPageDef() {
        return pageDef;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // Field names differ from keys: runWithLinkedRpt is "linkedRpt", lcList is "lcs", pageDef
        // is "page" and attributes is "attrs".
        json.put("format", Integer.valueOf(format));
        json.put("target", Integer.valueOf(target));
        if (fileName != null)
            json.put("fileName", fileName);
        if (styleGroup != null)
            json.put("styleGroup", styleGroup);
        json.put("linkedRpt", Boolean.valueOf(runWithLinkedRpt));
        json.put("zipped", Boolean.valueOf(zipped));
        if (attributes != null) {
            JSONObject attrs = new JSONObject();
            // Only the map's values are written, each under its own name, so a map key that
            // differs from its Property's name is lost.
            for (Iterator iter = attributes.values().iterator(); iter.hasNext();) {
                Property p = (Property) iter.next();
                attrs.put(p.getName(), p.toJSONObject());
            }
            json.put("attrs", attrs);
        }
        if (lcList != null)
            json.put("lcs", lcList);
        if (lcTitles != null)
            json.put("lcTitles", lcTitles);
        if (pageDef != null)
            json.put("page", pageDef.toJSONObject());
        return json;
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            // Any failure while building the JSON falls back to Object's form instead of throwing.
            return super.toString();
        }
    }

    public static ExportDef parse(String str) throws JSONException {
        return parse(new JSONObject(str));
    }

    /**
     * Null gives null. The format is a FormatTypes code or name ("pdf", "2"); missing keys give
     * format -1 and target 0; the attributes are those of the JSON only.
     */
    public static ExportDef parse(JSONObject json) {
        ExportDef def = null;
        if (json != null) {
            // A format that getType does not know, or no format at all, gives format -1 rather
            // than an error.
            FormatTypes.Type type = FormatTypes.getType(json.optString("format"));
            def = new ExportDef(type == null ? -1 : type.intType());
            // target defaults to 0, and the flags default to false, when their keys are missing.
            def.target = json.optInt("target", 0);
            def.fileName = json.optString("fileName", null);
            def.styleGroup = json.optString("styleGroup", null);
            def.runWithLinkedRpt = json.optBoolean("linkedRpt", false);
            def.zipped = json.optBoolean("zipped", false);
            JSONObject attrs = json.optJSONObject("attrs");
            if (attrs != null) {
                for (Iterator iter = attrs.keys(); iter.hasNext();) {
                    String name = (String) iter.next();
                    // The map starts empty from the constructor, so only the JSON's attributes are
                    // in it.
                    def.attributes.put(name, PropertyImpl.parse(attrs.optJSONObject(name)));
                }
            }
            def.lcList = json.optJSONArray("lcs");
            JSONArray titles = json.optJSONArray("lcTitles");
            // Copied into a new list, so the def does not share the JSON's array, unlike lcList.
            def.lcTitles = titles == null ? null : new ArrayList(titles);
            // A missing "page" passes null to PageDef.parse.
            def.pageDef = PageDef.parse(json.optJSONObject("page"));
        }
        return def;
    }
}
