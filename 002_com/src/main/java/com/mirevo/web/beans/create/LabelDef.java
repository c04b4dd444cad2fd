/*
 * Holds the display settings of a text label on top of the inherited Atom data and converts them
 * to and from JSON. toJSONObject extends the Atom JSON with alignment, color, wrapping, font and
 * div placement keys. parse reads the same keys back after Atom.parse has filled the inherited
 * part. For most missing keys, parse falls back to the same defaults the fields start with.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class LabelDef extends Atom implements ResultObject {

    /**
     * Wraps the single real value in a one-element array and starts with a fresh FontDef, so
     * getFontDef is non-null unless setFontDef is later given null.
     */
    public LabelDef(String realValue) {
        setRealValue(new String[] { realValue });
        font = new FontDef();
    }

    // font description of this label
    public FontDef getFontDef() {
        return font;
    }

    public void setFontDef(FontDef font) {
        this.font = font;
    }

    // vertical alignment
    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int alignment) {
        this.verticalAlignment = alignment;
    }

    // alignment
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int alignment) {
        this.horizontalAlignment = alignment;
    }

    // word wrapping
    public boolean isWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    // auto fit
    public boolean isAutoFit() {
        return autoFit;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    // Ignore html tag
    public boolean isIgnoreHtmlTag() {
        return ignoreHtmlTag;
    }

    public void setIgnoreHtmlTag(boolean ignoreHtmlTag) {
        this.ignoreHtmlTag = ignoreHtmlTag;
    }

    // background color
    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    /*
     * Attributes for div tag
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    // JSON format

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return getClass().getName() + '@' + Integer.toHexString(hashCode());
        }
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // -1 marks an unset alignment and leaves the key out, but parse reads a missing key as 0,
        // so -1 does not survive a round trip and comes back as 0.
        if (verticalAlignment != -1) {
            json.put("valign", Integer.valueOf(verticalAlignment));
        }
        if (horizontalAlignment != -1) {
            json.put("halign", Integer.valueOf(horizontalAlignment));
        }
        // The color int goes out as text through StringUtil.formatColor, and parse turns that text
        // back into an int with StringUtil.parseColor.
        json.put("bgcolor", StringUtil.formatColor(backColor));
        json.put("wordwrap", Boolean.valueOf(wordWrap));
        json.put("autofit", Boolean.valueOf(autoFit));
        json.put("ignore-html", Boolean.valueOf(ignoreHtmlTag));
        // Font is null only after setFontDef(null); the key is then omitted, and parse keeps the
        // constructor's default FontDef for it.
        if (font != null) {
            json.put("font", getFontDef().toJSONObject());
        }

        /*
         * Attributes for div tag
         */
        if (width != -1) {
            json.put("width", Integer.valueOf(width));
        }
        if (height != -1) {
            json.put("height", Integer.valueOf(height));
        }
        json.put("x", Integer.valueOf(x));
        json.put("y", Integer.valueOf(y));
        json.put("position", position);
        return json;
    }

    /**
     * Throws JSONException when the text is not a valid JSON object.
     */
    public static LabelDef parse(String value) throws JSONException {
        return parse(new JSONObject(value));
    }

    public static LabelDef parse(JSONObject json) {
        // A null object gives null rather than an empty label.
        LabelDef label = null;
        if (json != null) {
            // A missing real key yields a label whose real value array holds a single null.
            String realValue = json.optString("real", null);
            label = new LabelDef(realValue);
            // Atom.parse fills the inherited fields of the new label before the label's own keys
            // are read.
            Atom.parse(json, label);
            label.setHorizontalAlignment(json.optInt("halign", 0));
            label.setVerticalAlignment(json.optInt("valign", 0));
            label.setBackColor(StringUtil.parseColor(json.optString("bgcolor")));
            label.setWordWrap(json.optBoolean("wordwrap", false));
            label.setAutoFit(json.optBoolean("autofit", false));
            label.setIgnoreHtmlTag(json.optBoolean("ignore-html", false));
            // When FontDef.parse returns null, such as for a missing font key, the default font
            // from the constructor stays in place.
            FontDef fd = FontDef.parse(json.optJSONObject("font"));
            if (fd != null) {
                label.setFontDef(fd);
            }
            label.setWidth(json.optInt("width", -1));
            label.setHeight(json.optInt("height", -1));
            label.setX(json.optInt("x", 0));
            label.setY(json.optInt("y", 0));
            label.setPosition(json.optString("position", "absolute"));
        }
        return label;
    }

    private static final long serialVersionUID = -3664416036946593174L;

    private FontDef font;

    /**
     * 0 is also the parse default, and -1 keeps the alignment out of the JSON.
     */
    private int verticalAlignment = 0; // top

    private int horizontalAlignment = 0; // left

    private int backColor = 0;

    private boolean wordWrap = false;

    private boolean autoFit = false;

    private boolean ignoreHtmlTag = false;

    /*
     * Attributes for div tag
     */
    private int width = -1;

    private int height = -1;

    private int x = 0;

    private int y = 0;

    private String position = "absolute";
}
