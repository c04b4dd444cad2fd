/*
 * Holds a set of values, either as a list or as a from/to range, and converts it to and from JSON
 * using the keys "valueList", "from" and "to". parse builds an instance from a JSON object and
 * returns null for a null object. toJSONObject writes only the fields that are set.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CustomizeValueDef implements ResultObject
{
	private List valueList;
	private String valueFrom;
	private String valueTo;
	private static final long serialVersionUID = 7628298833881520199L;


	public List getValueList()
	{
		return valueList;
	}


	public void setValueList(List valueList)
	{
		this.valueList = valueList;
	}


	public String getValueFrom()
	{
		return valueFrom;
	}


	public void setValueFrom(String valueFrom)
	{
		this.valueFrom = valueFrom;
	}


	public String getValueTo()
	{
		return valueTo;
	}


	public void setValueTo(String valueTo)
	{
		this.valueTo = valueTo;
	}


	/**
	 * The text is parsed into a JSONObject first, and any JSONException from that step is passed
	 * to the caller.
	 */
	public static CustomizeValueDef parse(String json) throws JSONException
	{
		return parse(new JSONObject(json));
	}
	
	
	/**
	 * Only keys present in the JSON are filled; any other field keeps its null default.
	 */
	public static CustomizeValueDef parse(JSONObject json)
	{
		CustomizeValueDef valueDef = null;
		if(json != null)
		{
			valueDef = new CustomizeValueDef();
			JSONArray jarray1 = json.optJSONArray("valueList");
			if(jarray1 != null)
			{
				valueDef.valueList = new ArrayList();
				for(int i = 0, length = jarray1.length(); i < length; i++)
				{
					String str = jarray1.optString(i);
					if(str != null)
						valueDef.valueList.add(str);
				}
			}
			String from = json.optString("from");
			if(from != null)
				valueDef.valueFrom = from;

			String to = json.optString("to");
			if(to != null)
				valueDef.valueTo = to;
		}

		return valueDef;
	}
	
	@Override
	public Object toJSONObject() throws JSONException
	{
		JSONObject valueJObj = new JSONObject();
		
		// Each field is written only when it is non-null, so an empty instance gives {}.
		if( valueList != null )
			valueJObj.put("valueList", JSONArray.listToJSONArray(valueList));
		
		if( valueFrom != null )
			valueJObj.put("from", valueFrom);
		
		if( valueTo != null )
			valueJObj.put("to", valueTo);
		
		return valueJObj;
	}
	
	@Override
	public String getObjectClass()
	{
		return CustomizeValueDef.class.getName();
	}
		
}
