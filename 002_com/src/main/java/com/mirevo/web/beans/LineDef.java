/*
 * Holds the settings for drawing a line: color, thickness, transparency, style and end caps. Color
 * and thickness are always written to JSON, the color as a string made by StringUtil.formatColor
 * and read back by StringUtil.parseColor. The other three use -1 to mean unset and are left out of
 * the JSON while unset. parse reads each member back with the same defaults, so absent members
 * come back as 0 or -1.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public class LineDef implements JSONObject.JSONObjectable, Serializable {
    protected int color = 0;
    protected double thickness = 0d;
    /**
     * -1 marks transparency, line style and end caps as unset.
     */
    protected int transparency = -1;
    protected int lstyle = -1, endcaps = -1;

    private static final long serialVersionUID = 3312161049466284250L;

    public final int getLineColor() {
        return this.color;
    }

    public final void setLineColor(int color) {
        this.color = color;
    }

    public final double getThickness() {
        return this.thickness;
    }

    public final void setThickness(double thickness) {
        this.thickness = thickness;
    }

    public final int getTransparency() {
        return this.transparency;
    }

    public final void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public final int getLineStyle() {
        return this.lstyle;
    }

    public final void setLineStyle(int lstyle) {
        this.lstyle = lstyle;
    }

    public final int getEndCaps() {
        return this.endcaps;
    }

    public final void setEndCaps(int endcaps) {
        this.endcaps = endcaps;
    }

    /**
     * Falls back to the class name and hash code when building the JSON fails.
     */
    public String toString() {
        try {
            return this.toJSONObject().toString();
        } catch (Exception e) {
            return this.getClass().getName() + "@"
                    + Integer.toHexString(this.hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonDef = new JSONObject();

        jsonDef.put("color", StringUtil.formatColor(this.color));
        jsonDef.put("thickness", Double.valueOf(this.thickness));

        if (this.lstyle != -1) {
            jsonDef.put("lstyle", Integer.valueOf(this.lstyle));
        }

        if (this.transparency != -1) {
            jsonDef.put("transparency", Integer.valueOf(this.transparency));
        }

        if (this.endcaps != -1) {
            jsonDef.put("endcaps", Integer.valueOf(this.endcaps));
        }

        return jsonDef;
    }

    public static LineDef parse(JSONObject jsonObject) {
        LineDef def = null;
        if (jsonObject != null) {
            def = new LineDef();
            parse(jsonObject, def);
        }

        return def;
    }

    /**
     * Fills an existing definition so subclasses can reuse it for the fields declared here; a null
     * JSON object leaves the definition unchanged.
     */
    protected static final void parse(JSONObject jsonObject, LineDef def) {
        if (jsonObject != null) {
            if (def == null) {
                def = new LineDef();
            }

            def.setLineColor(StringUtil.parseColor(jsonObject
                    .optString("color")));
            def.setThickness(jsonObject.optDouble("thickness", 0d));
            def.setLineStyle(jsonObject.optInt("lstyle", -1));
            def.setTransparency(jsonObject.optInt("transparency", -1));
            def.setEndCaps(jsonObject.optInt("endcaps", -1));
        }
    }
}
