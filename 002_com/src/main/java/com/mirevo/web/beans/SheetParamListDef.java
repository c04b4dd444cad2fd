/*
 * A named parameter list made of string attributes and ParamValueDef entries, which can be turned
 * into JSON and rebuilt with parse. addAttr and addParam create their containers on first use, so
 * a definition built by parse has null attrs or params when the JSON has none.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SheetParamListDef implements ResultObject
{
	private Map attrs;
	
	private String name;
	
	private List params;
	
	public SheetParamListDef()
	{
		
	}
	
	public Object toJSONObject() throws JSONException
	{
		JSONObject jo = new JSONObject();
		
		// Each attribute value is cast to String, so a map holding other value types, set through
		// setAttrs, fails here with ClassCastException.
		if(attrs != null)
		{
			JSONObject ao = new JSONObject();
			for(Iterator iterator = attrs.keySet().iterator(); iterator.hasNext();)
			{
				String name = (String)iterator.next();
				String value = (String)attrs.get(name);
				ao.put(name, value);
			}
			jo.put("attrs", ao);
		}
		
		// "name" is put even when it is null.
		jo.put("name", name);
		
		if(params != null)
			jo.put("params", JSONArray.listToJSONArray(params));
		
		return jo;
	}
	
	public static SheetParamListDef parse(JSONObject jo)
	{
		SheetParamListDef def = new SheetParamListDef();
		
		// The null default keeps a missing "name" as null rather than an empty string.
		def.setName(jo.optString("name", null));
		
		JSONObject ao = jo.optJSONObject("attrs");
		if(ao != null)
		{
			for(Iterator i = ao.keySet().iterator(); i.hasNext();)
			{
				String name = (String)i.next();
				String value = ao.optString(name);
				def.addAttr(name, value);
			}
		}
		
		JSONArray pa = jo.optJSONArray("params");
		if(pa != null)
		{
			int size = pa.length();
			// Each entry is read with optJSONObject, so an entry that is not an object reaches
			// ParamValueDef.parse as null.
			for(int i=0; i<size; i++)
			{
				ParamValueDef pm = ParamValueDef.parse(pa.optJSONObject(i));
				def.addParam(pm);
			}
		}
		
		return def;
	}

    public String getObjectClass()
    {
        return getClass().getName();
    }
    
	public Map getAttrs()
	{
		return attrs;
	}

	public void setAttrs(Map attrs)
	{
		this.attrs = attrs;
	}
	
	public void addAttr(String name, String value)
	{
		// The map is created on first use; adding the same name twice keeps only the later value.
		if(attrs == null)
			attrs = new HashMap();
		attrs.put(name, value);
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List getParams()
	{
		return params;
	}

	public void setParams(List params)
	{
		this.params = params;
	}
	
	public void addParam(ParamValueDef param)
	{
		if(params == null)
			params = new ArrayList();
		params.add(param);
	}
}
