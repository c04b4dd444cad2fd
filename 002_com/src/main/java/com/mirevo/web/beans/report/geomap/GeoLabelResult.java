/*
 * Serializes a text label for the geo map. It extends DataResult directly, not GeoDataResult, so
 * it carries none of the drill or stroke keys. Its JSON gives the type "text", the text, its
 * bounds and the color as fillStyle. When a font is set, it also gives an array of the font name,
 * size and a style bit mask.
 */
package com.mirevo.web.beans.report.geomap;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Font;

public class GeoLabelResult  extends DataResult{
    private String text;
    private String color;
    private int x;
    private int y;
    private int width;
    private int height;
    private Font font;
	
			
	/**
	 * These are bit flags that fontStyle ORs together into the third element of the font array.
	 */
	public static final int FONT_BOLD = 0x01;
	public static final int FONT_ITALIC = 0x02;
	public static final int FONT_UNDER_LINE = 0x04;
	public static final int FONT_STRIKE_LINE = 0x08;
	
	private boolean underLine;
	public void setUnderLine(boolean underLine){
		this.underLine=underLine;
	}
	
	private boolean strikethrough;
	public void setStrikethrough(boolean strikethrough){
		this.strikethrough=strikethrough;
	}
	
	public GeoLabelResult(){
		underLine=false;
		strikethrough=false;
	}
	
	/**
	 * Bold and italic come from the AWT Font itself. Strikethrough and underline come from this
	 * label's own fields, so they apply only when a font is also set.
	 */
	private JSONArray fontArray(Font font) {
        JSONArray ret = new JSONArray();
        ret.put(font.getName());
        ret.put(font.getSize());
        ret.put(fontStyle(font.isItalic(), font.isBold(), strikethrough, underLine));
        return ret;
    }
	
	/**
	 * The mask starts at 0 and each true flag ORs its bit in. For example, a bold, italic,
	 * underlined label gives 1 | 2 | 4 = 7, and adding strikethrough gives 15.
	 */
	private int fontStyle(boolean italic, boolean bold, boolean strikethrough, boolean underLine) {
		int ret = 0;
		if (italic) {
			ret = ret | FONT_ITALIC;
		} else {
			ret = ret & (~FONT_ITALIC);
		}
		if (bold) {
			ret = ret | FONT_BOLD;
		} else {
			ret = ret & (~FONT_BOLD);
		}
		if (strikethrough) {
			ret = ret | FONT_STRIKE_LINE;
		} else {
			ret = ret & (~FONT_STRIKE_LINE);
		}
		if (underLine) {
			ret = ret | FONT_UNDER_LINE;
		} else {
			ret = ret & (~FONT_UNDER_LINE);
		}
		return ret;
	}

	public String getObjectClass(){
        return null;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject ret = (JSONObject) super.toJSONObject();
        ret.put("gt", "text");
        ret.put("text", this.text);
        ret.put("x", x);
        ret.put("y", y);
        ret.put("width", width);
        ret.put("height", height);
        ret.put("fillStyle", this.color);
        // The font key is left out without a font. The text, bounds and color are always written.
        if (font != null) {
            ret.put("font", fontArray(font));
        }
        return ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
