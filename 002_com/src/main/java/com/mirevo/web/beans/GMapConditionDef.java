/*
 * Adds marker icon and shadow settings to a ConditionDef and converts them to and from JSON.
 * toJSONObject extends the object the base class builds. parse creates an instance, has the base
 * keys read first, then reads the icon keys.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A condition of a geographic map's conditional format: the marker icon and its shadow that a
 * location meeting it is shown with.
 */
public class GMapConditionDef extends ConditionDef {
    /**
     * Image URL of the marker icon; its width and height follow, and the shadow fields hold the
     * same for its shadow.
     */
    private String iconURL;
    private int iconWidth;
    private int iconHeight;
    private String shadowURL;
    private int shadowWidth;
    private int shadowHeight;
    /**
     * Has no setter; only parse sets it, from the imgProportion key.
     */
    private boolean imgProportion;

    private static final long serialVersionUID = 1L;

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public String getShadowURL() {
        return shadowURL;
    }

    public void setShadowURL(String shadowURL) {
        this.shadowURL = shadowURL;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    public void setShadowHeight(int shadowHeight) {
        this.shadowHeight = shadowHeight;
    }

    /** The icon keeps its width to height ratio. */
    public boolean isImgProportion() {
        return imgProportion;
    }

    public Object toJSONObject() throws JSONException {
        // All seven icon keys are always written, so parse finds each of them in this object.
        JSONObject json = (JSONObject) super.toJSONObject();
        json.put("iconURL", iconURL);
        json.put("iconWidth", Integer.valueOf(iconWidth));
        json.put("iconHeight", Integer.valueOf(iconHeight));
        json.put("shadowURL", shadowURL);
        json.put("shadowWidth", Integer.valueOf(shadowWidth));
        json.put("shadowHeight", Integer.valueOf(shadowHeight));
        json.put("imgProportion", Boolean.valueOf(imgProportion));
        return json;
    }

    /**
     * Returns the ConditionDef type so the result can stand where a base condition is read; null
     * gives null.
     */
    public static ConditionDef parse(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        GMapConditionDef def = new GMapConditionDef();
        // Fills the ConditionDef part of def before the icon fields are set.
        parse(json, def);
        def.iconURL = json.optString("iconURL", null);
        def.iconWidth = json.optInt("iconWidth");
        def.iconHeight = json.optInt("iconHeight");
        def.shadowURL = json.optString("shadowURL", null);
        def.shadowWidth = json.optInt("shadowWidth");
        def.shadowHeight = json.optInt("shadowHeight");
        def.imgProportion = json.optBoolean("imgProportion");
        return def;
    }
}
