/*
 * Holds one condition of a conditional format and converts it to and from JSON. toJSONObject
 * writes exp, font, border and bgcolor, and parse reads the same keys.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * One condition of a conditional format: the expression, and the font, border and background
 * color a value that meets it is shown with.
 */
public class ConditionDef implements JSONObject.JSONObjectable, Serializable {
    private Expression exp;
    private FontDef font;
    private BorderDef border;
    /**
     * Packed color int, written through StringUtil.formatColor, and 0 until set.
     */
    private int bgColor;

    private static final long serialVersionUID = 1L;

    public Expression getExp() {
        return exp;
    }

    public void setExp(Expression exp) {
        this.exp = exp;
    }

    public FontDef getFont() {
        return font;
    }

    public void setFont(FontDef font) {
        this.font = font;
    }

    public BorderDef getBorder() {
        return border;
    }

    public void setBorder(BorderDef border) {
        this.border = border;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // exp, font and border are written only when set. bgcolor is always written, so an unset
        // color goes out formatted from 0.
        if (exp != null)
            json.put("exp", exp.toJSONObject());
        if (font != null)
            json.put("font", font.toJSONObject());
        if (border != null)
            json.put("border", border.toJSONObject());
        json.put("bgcolor", StringUtil.formatColor(bgColor));
        return json;
    }

    /** Reads the keys toJSONObject writes into def. */
    protected static void parse(JSONObject json, ConditionDef def) throws JSONException {
        // Filling a given object lets code elsewhere in the package, or a subclass, parse into an
        // object it created. Every field is overwritten, absent keys included.
        Object exp = json.opt("exp");
        def.exp = exp == null ? null : Expression.parse(exp);
        // A missing font or border reaches FontDef.parse or BorderDef.parse as null.
        def.font = FontDef.parse(json.optJSONObject("font"));
        def.border = BorderDef.parse(json.optJSONObject("border"));
        def.bgColor = StringUtil.parseColor(json.optString("bgcolor", null));
    }

    public static ConditionDef parse(JSONObject json) throws JSONException {
        // Null JSON gives null, which ConditionFormatDef relies on for a missing default.
        if (json == null)
            return null;
        ConditionDef def = new ConditionDef();
        parse(json, def);
        return def;
    }
}
