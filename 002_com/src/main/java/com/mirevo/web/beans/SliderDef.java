/*
 * A filter control that selects either a single value or a range, stored under the JSON key "type"
 * on top of the fields that FilterControlDef serializes. parse fills the base fields first and
 * then sets the slider type.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class SliderDef extends FilterControlDef
{
	/**
	 * Values for sliderType; parse falls back to the single-value type when "type" is missing.
	 */
	public static final int TYPE_SINGLE_VALUE	 	= 0;
	public static final int TYPE_RANGE_VALUE	 	= 1;
	
	private int sliderType;
	
	private static final long serialVersionUID = 4984662651612995814L;
	
	public SliderDef()
	{
	
	}

	public int getSliderType()
	{
		return sliderType;
	}

	public void setSliderType(int sliderType)
	{
		this.sliderType = sliderType;
	}
	
	public static SliderDef parse(String jsonString) throws JSONException
	{
		return parse(new JSONObject(jsonString));
	}
	
	public static SliderDef parse(JSONObject jo)
	{
		SliderDef sliderDef = new SliderDef();
		// A null object still yields a new SliderDef with default fields rather than null.
		if(jo != null)
		{
			// The base parser gets this instance and its result is cast back, so it must return a
			// SliderDef.
			sliderDef = (SliderDef)FilterControlDef.parse(sliderDef, jo);
			sliderDef.sliderType = jo.optInt("type", TYPE_SINGLE_VALUE);
		}
		return sliderDef;
	}

	public Object toJSONObject() throws JSONException
	{
		JSONObject jo = (JSONObject)super.toJSONObject();
		jo.put("type", sliderType);
		
		return jo;
	}

	public String getObjectClass()
	{
		// Returns the SliderDef class name even for a subclass instance, unlike
		// getClass().getName() in the other beans.
		return SliderDef.class.getName();
	}
}
