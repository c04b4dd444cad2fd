/*
 * Holds a text and border style and renders it in two forms. toJSONObject writes every property
 * under its CSS name whether or not it is set, while toStyleString builds an inline CSS
 * declaration string from only the font and background properties that are set. setFontSize
 * converts its argument to pixels at the client resolution, so both outputs append "px" to a value
 * that has already been converted. The border fields appear only in the JSON form.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Context;
import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

public class ConditionStyle implements ResultObject
{
	private static final long serialVersionUID = -6003719685446539696L;
	
	private String backgroundColor;
	private String fontColor;
	private String fontFamily;
	private int fontSize;
	private boolean italic;
	private boolean bold;
	private boolean underline;
	private String borderBottom;
	private String borderLeft;
	private String borderRight;
	private String borderTop;
	/**
	 * Written with a "px" suffix in toJSONObject, so the default gives "0px".
	 */
	private int borderWidth = 0;
	
	@Override
	public Object toJSONObject() throws JSONException
	{
		JSONObject style = new JSONObject();
		style.put("background-color", backgroundColor);
		style.put("color", fontColor);
		style.put("font-family", fontFamily);
		// fontSize already holds pixels because setFontSize converted it, so an unset size is sent
		// as "0px".
		style.put("font-size", fontSize + "px");
		// Each flag maps to an explicit CSS value, so the client always receives font-style,
		// font-weight and text-decoration; for example, italic false gives "normal".
		style.put("font-style", italic ? "italic" : "normal");
		style.put("font-weight", bold ? "bold" : "normal");
		style.put("text-decoration", underline ? "underline" : "none");
		// border related objects
		style.put("border-bottom-style", borderBottom);
		style.put("border-left-style", borderLeft);
		style.put("border-right-style", borderRight);
		style.put("border-top-style", borderTop);
		style.put("border-width", borderWidth + "px");
		
		return style;
	}
	
	/**
	 * Writes only non-null strings, a non-zero size and true flags, so a default instance yields
	 * an empty string; for example, fontColor "red" with bold set gives
	 * "color:red;font-weight:bold;". The border fields are never included.
	 */
	public String toStyleString() throws JSONException
	{
		StringBuffer buffer = new StringBuffer();
		if(backgroundColor != null)
			buffer.append("background-color:").append(backgroundColor).append(";");
		if(fontColor != null)
			buffer.append("color:").append(fontColor).append(";");
		if(fontFamily != null)
			buffer.append("font-family:").append(fontFamily).append(";");
		// A size of zero is treated as unset and left out.
		if(fontSize != 0)
			buffer.append("font-size:").append(fontSize).append("px;");
		if(italic)
			buffer.append("font-style:").append("italic").append(";");
		if(bold)
			buffer.append("font-weight:").append("bold").append(";");
		if(underline)
			buffer.append("text-decoration:").append("underline").append(";");

		return buffer.toString();
	}
	
	@Override
	public String getObjectClass()
	{
		// Class.toString puts "class " before the name, for example "class
		// com.mirevo.web.beans.ConditionStyle".
		return getClass().toString();
	}
	
	public String getBgColor()
	{
		return backgroundColor;
	}
	
	public void setBgColor(String bgColor)
	{
		this.backgroundColor = bgColor;
	}
	
	public String getFontColor()
	{
		return fontColor;
	}
	
	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}
	
	public String getFontFamily()
	{
		return fontFamily;
	}
	
	public void setFontFamily(String fontFamily)
	{
		this.fontFamily = fontFamily;
	}
	
	public int getFontSize()
	{
		return fontSize;
	}
	
	public void setFontSize(int fontSize)
	{	
		// The argument goes through Unit.convertUnitToPixel at the resolution reported by Context,
		// so getFontSize returns the converted value rather than the one passed in. Calling
		// setFontSize(getFontSize()) converts the value a second time.
		this.fontSize = Unit.convertUnitToPixel(fontSize, Context.getClientResolution());
	}

	public boolean isItalic()
	{
		return italic;
	}
	
	public void setItalic(boolean italic)
	{
		this.italic = italic;
	}

	public boolean isBold()
	{
		return bold;
	}
	
	public void setBold(boolean bold)
	{
		this.bold = bold;
	}
	
	public boolean isUnderline()
	{
		return underline;
	}
	
	public void setUnderline(boolean underline)
	{
		this.underline = underline;
	}
	
	public String getBorderBottom()
	{
		return borderBottom;
	}
	
	public void setBorderBottom(String borderBottom)
	{
		this.borderBottom = borderBottom;
	}

	public String getBorderTop()
	{
		return borderTop;
	}
	
	public void setBorderTop(String borderTop)
	{
		this.borderTop = borderTop;
	}

	public String getBorderLeft()
	{
		return borderLeft;
	}
	
	public void setBorderLeft(String borderLeft)
	{
		this.borderLeft = borderLeft;
	}

	public String getBorderRight()
	{
		return borderRight;
	}
	
	public void setBorderRight(String borderRight)
	{
		this.borderRight = borderRight;
	}
	
	public int getBorderWidth() {
	  return borderWidth;
	}
	
	public void setBorderWidth(int width) {
	  borderWidth = width;
	}
	
}
