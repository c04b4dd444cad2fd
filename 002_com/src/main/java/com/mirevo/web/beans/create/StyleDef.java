/*
 * Names a style used by a template, together with three flags: whether it inherits, whether it
 * replaces the current style, and whether the name is a URL. It maps these to and from a flat JSON
 * object with the keys name, inherit, replace and isURL. parse never returns null and falls back
 * to a style named Default.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class StyleDef implements JSONObject.JSONObjectable {

    private static final long serialVersionUID = 8950548951697234949L;

    /**
     * Only the constructor rejects a null name; setStyleName stores whatever it is given.
     */
    public StyleDef(String styleName) {
        if (styleName == null) {
            throw new IllegalArgumentException("The style name can not be null.");
        }
        this.styleName = styleName;
    }

    public String getObjectClass() {
        return StyleDef.class.getName();
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isInherit() {
        return inherit;
    }

    public void setInherit(boolean inherit) {
        this.inherit = inherit;
    }

    public boolean isReplaceCurStyle() {
        return replaceCurStyle;
    }

    /**
     * Does the style replace the existing definition?
     * 
     * @param replaceCurStyle style definition that replace the existing definition or not
     */
    public void setReplaceCurStyle(boolean replaceCurStyle) {
        this.replaceCurStyle = replaceCurStyle;
    }

    public boolean isURL() {
        return url;
    }

    public void setURL(boolean url) {
        this.url = url;
    }

    /**
     * A JSONException from toJSONObject is ignored, and the class name with hash code is returned
     * instead.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException e) {
        }
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", styleName);
        json.put("inherit", Boolean.valueOf(inherit));
        json.put("replace", Boolean.valueOf(replaceCurStyle));
        json.put("isURL", Boolean.valueOf(url));
        return json;
    }

    public static StyleDef parse(String value) throws JSONException {
        return parse(new JSONObject(value));
    }

    public static StyleDef parse(JSONObject json) throws JSONException {
        // A null object gives a Default style with all flags false instead of null, and a missing
        // name key also gives Default.
        StyleDef styleDef = null;
        if (json != null) {
            String name = json.optString("name", "Default");
            styleDef = new StyleDef(name);
            styleDef.setInherit(json.optBoolean("inherit", false));
            styleDef.setReplaceCurStyle(json.optBoolean("replace", false));
            styleDef.setURL(json.optBoolean("isURL", false));
        } else {
            styleDef = new StyleDef("Default");
        }
        return styleDef;
    }

    /**
     * Style name used in template
     */
    private String styleName;

    private boolean inherit;

    /**
     * Does this style definition replace the current definition?
     */
    private boolean replaceCurStyle;

    /**
     * This member variable means style name is an url or not
     */
    private boolean url;
}
