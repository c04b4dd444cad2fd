/*
 * Holds either a solid AWT Color or a LinearGradient in one field, and the last setter called
 * decides which. toJSONObject returns a plain value rather than a JSON object in the color case.
 */
package com.mirevo.web.beans.report.geometry;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;

public class ColorValue extends DataResult{
	private Object value;
	public ColorValue(Color color){
		this.setSolidColor(color);
	}
	public ColorValue(LinearGradient gradient){
	    this.setLinearGradient(gradient);
	}
	public void setSolidColor(Color color){
		this.value=color;
	}
	
	public void setLinearGradient(LinearGradient gradient){
		this.value=gradient;
	}
	
	public ColorValue(){
		
	}
	
	@Override
	public String getObjectClass() {
		return null;
	}

	public Object toJSONObject() throws JSONException {
		JSONObject ret = (JSONObject) super.toJSONObject();
		// A solid color becomes the packed ARGB integer from getRGB. For example, opaque red is
		// 0xFFFF0000, which is -65536 as an int. A gradient becomes its own JSON object, and an
		// empty value gives null.
		if(value instanceof Color){
			return ((Color)value).getRGB();
		}
		if(value instanceof LinearGradient){
			return ((LinearGradient)value).toJSONObject();
		}
		return null;
	}

	
}
