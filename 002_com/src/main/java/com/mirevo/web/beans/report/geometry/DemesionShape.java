/*
 * Serializes a rectangle for the geometry layer. It writes the type "rect", the width and height,
 * an optional background under "bgc" and optional border keys "bdc" and "bdw".
 */
package com.mirevo.web.beans.report.geometry;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;

public class DemesionShape extends DataResult{
	private int width;
	private int height;
	private ColorValue backgroundColor;
	
	public void setWidth(int width){
		this.width=width;
	}
	public void setHeight(int height){
		this.height=height;
	}
	
	public void setBackgroundColor(ColorValue c){
		this.backgroundColor=c;
	}
	
	private int borderWidth = 0;
	private Color borderColor = null;
	public void setBorderLine(int borderWidth, Color borderColor) {
	    this.borderWidth = borderWidth;
	    this.borderColor = borderColor;
	}
	
	public String getObjectClass() {
		return null;
	}
	
	public Object toJSONObject() throws JSONException {
		JSONObject ret = (JSONObject) super.toJSONObject();
		ret.put("gt", "rect");
		ret.put("width", width);
		ret.put("height", height);
		if(backgroundColor!=null){
		    // The background value is whatever ColorValue returns: an ARGB integer, a gradient
		    // object or null.
		    ret.put("bgc", backgroundColor.toJSONObject());
		}
		
		// A border color always writes the width too, even 0. Without a color, the width is sent
		// only when it is positive. For example, setBorderLine(2, null) gives bdw 2 and no bdc.
		if (borderColor != null) {
		    ret.put("bdc", borderColor.getRGB());
		    ret.put("bdw",borderWidth);
		} else if (borderWidth > 0) {
		    ret.put("bdw",borderWidth);
		}
		return ret;
	}


}
