/*
 * Holds one font description (name, BOLD/ITALIC style bits, size, ARGB color, plus optional
 * strikeout, underline, effects, rotation and shearing) and converts it to and from JSON through
 * toJSONObject and parse. The boolean setters are the way to edit single parts: style bits are
 * changed with bit operations, and effects keeps one code where outline and shadow can combine.
 * toString reuses the JSON form.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public final class FontDef implements JSONObject.JSONObjectable, Serializable {
	private String fontName = "Default";

	private int fontStyle = 0;

	private int fontSize = 0x000C;

	/**
	 * Default color is opaque black; the value is ARGB, so the top byte is alpha.
	 */
	private int fontColor = 0xFF000000; // alpha: 0xff, {r,g,b} 0x000000,

	/**
	 * -1 marks this and the four fields below as unset: toJSONObject omits any of them still at
	 * -1, and parse restores -1 when the key is absent, so the unset state survives a JSON round
	 * trip.
	 */
	private int strikeout = -1;

	private int underline = -1;

	private int effects = -1;

	private int rotation = -1;

	private int shearing = -1;

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		}
		catch (Exception ex) {
			// If building the JSON fails, fall back to class name plus hex hash code, the same
			// shape as Object.toString.
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	/**
	 * The resulting font style (combination of BOLD and ITALIC)
	 */
	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public boolean isFontBold() {
		return (fontStyle & FontDef.BOLD) != 0;
	}

	public void setFontBold(boolean isFontBold) {
		if (isFontBold) {
			// The bit operations change only the BOLD bit and leave ITALIC as it was; e.g. style 2
			// becomes 3 here and goes back to 2 below.
			fontStyle |= FontDef.BOLD;
		}
		else {
			fontStyle &= ~FontDef.BOLD;
		}
	}

	public boolean isFontItalic() {
		return (fontStyle & FontDef.ITALIC) != 0;
	}

	public void setFontItalic(boolean isFontItalic) {

		if (isFontItalic) {
			fontStyle |= FontDef.ITALIC;
		}
		else {
			fontStyle &= ~FontDef.ITALIC;
		}
	}

	public int getFontStrikeOut() {
		return strikeout;
	}

	public boolean isFontStrikeOut() {
		// Only positive values count, so both 0 and the unset -1 read as false.
		return strikeout > 0;
	}

	public void setFontStrikeOut(boolean isFontStrikeOut) {
		if (isFontStrikeOut) {
			strikeout = 1;
		}
		else {
			strikeout = 0;
		}
	}

	public void setFontStrikeOut(int strikeout) {
		this.strikeout = strikeout;
	}

	public int getFontUnderLine() {
		return underline;
	}

	public boolean isFontUnderLine() {
		return underline > 0;
	}

	public void setFontUnderLine(boolean isFontUnderLine) {
		if (isFontUnderLine) {
			// true stores 4, not 1; isFontUnderLine only tests for a positive value, so any
			// positive code reads as underlined.
			underline = 4;
		}
		else {
			underline = 0;
		}
	}

	public void setFontUnderLine(int underline) {
		this.underline = underline;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * The font color as an ARGB number, e.g. 0xff000000
	 * 
	 * @return font color
	 */
	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * The font rotation
	 */
	public int getFontRotation() {
		return rotation;
	}

	public void setFontRotation(int fontRotation) {
		rotation = fontRotation;
	}

	/**
	 * The font shearing
	 */
	public int getFontShearing() {
		return shearing;
	}

	public void setFontShearing(int fontShearing) {
		shearing = fontShearing;
	}

	// The EFFECTS property. (Embossed|Engraved|Outlined|Shadowed)
	public int getFontEffects() {
		return effects;
	}

	public void setFontEffectes(int effects) {
		this.effects = effects;
	}

	public boolean isFontEmbossed() {
		// effects holds one code, not a bit mask, so each effect test is an equality check.
		return effects == FontDef.EMBOSSED;
	}

	public void setFontEmbossed(boolean isEmbosed) {
		if (isEmbosed) {
			effects = FontDef.EMBOSSED;
		}
		else {
			// Clearing sets 0 whatever the current effect is, so setFontEmbossed(false) also
			// removes engraving, outline or shadow.
			effects = 0;
		}
	}

	public boolean isFontEngraved() {
		return effects == FontDef.ENGRAVED;
	}

	public void setFontEngraved(boolean isEngrav) {
		if (isEngrav) {
			effects = FontDef.ENGRAVED;
		}
		else {
			effects = 0;
		}
	}

	public boolean isFontOutlined() {
		return effects == FontDef.OUTLINED || effects == FontDef.OUTLINED_SHADOWED;
	}

	public boolean isFontShadowed() {
		return effects == FontDef.SHADOWED || effects == FontDef.OUTLINED_SHADOWED;
	}

	public void setFontOutlined(boolean isOutlined) {
		if (isOutlined) {
			// Outline and shadow combine into OUTLINED_SHADOWED: from SHADOWED (4), turning
			// outline on gives 5 and turning it off again gives 4; from any other code, turning it
			// off gives 0.
			if (isFontShadowed()) {
				effects = FontDef.OUTLINED_SHADOWED;
			}
			else {
				effects = FontDef.OUTLINED;
			}
		}
		else {
			if (effects == FontDef.OUTLINED_SHADOWED) {
				effects = FontDef.SHADOWED;
			}
			else {
				effects = 0;
			}
		}
	}

	public void setFontShadowed(boolean isShadowed) {
		if (isShadowed) {
			if (isFontOutlined()) {
				effects = FontDef.OUTLINED_SHADOWED;
			}
			else {
				effects = FontDef.SHADOWED;
			}
		}
		else {
			if (effects == FontDef.OUTLINED_SHADOWED) {
				effects = FontDef.OUTLINED;
			}
			else {
				effects = 0;
			}
		}
	}

	/**
	 * Style values are bit flags, so bold italic is 3; the effect codes below are plain values
	 * compared with ==, not flags.
	 */
	public static final transient int BOLD = 1, ITALIC = 2;

	public static final transient int EMBOSSED = 1, ENGRAVED = 2, OUTLINED = 3,
			SHADOWED = 4, OUTLINED_SHADOWED = 5;

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("name", fontName);
		json.put("style", fontStyle);
		json.put("size", fontSize);
		// Color is written as a string made by StringUtil.formatColor; parse turns it back with
		// StringUtil.parseColor.
		json.put("color", StringUtil.formatColor(fontColor));

		if (strikeout != -1) {
			json.put("strikeout", strikeout);
		}

		if (underline != -1) {
			json.put("underline", underline);
		}

		if (effects != -1) {
			json.put("effects", effects);
		}

		if (rotation != -1) {
			json.put("rotation", rotation);
		}

		if (shearing != -1) {
			json.put("shearing", shearing);
		}

		return json;
	}

	/**
	 * Returns null for null input. An absent "name" leaves fontName null rather than "Default",
	 * and style, size and color are read without an explicit default.
	 */
	public static FontDef parse(JSONObject json) {
		FontDef fontDef = null;
		if (json != null) {
			fontDef = new FontDef();
			fontDef.setFontName(json.optString("name", null));
			fontDef.setFontStyle(json.optInt("style"));
			fontDef.setFontSize(json.optInt("size"));
			fontDef.setFontColor(StringUtil.parseColor(json.optString("color")));
			fontDef.setFontStrikeOut(json.optInt("strikeout", -1));
			fontDef.setFontUnderLine(json.optInt("underline", -1));
			fontDef.setFontEffectes(json.optInt("effects", -1));
			fontDef.setFontRotation(json.optInt("rotation", -1));
			fontDef.setFontShearing(json.optInt("shearing", -1));
		}

		return fontDef;
	}

	private static final long serialVersionUID = -3395971354824037315L;

}
