/*
 * Holds a scope list of names and a list of Pair inputs, which map to the JSON array "lc_names"
 * and the JSON object "jrd_params". parse rebuilds both from JSON, adding one Pair for each member
 * of "jrd_params". toString returns the JSON text of toJSONObject.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomizedParamsDef implements ResultObject
{
	private static final long serialVersionUID = 1L;
	private List scope;
	private List inputs;

	public CustomizedParamsDef()
	{
		scope = null;
		// inputs starts as an empty list, so toJSONObject always writes "jrd_params" (an empty
		// object when there are no inputs), while a null scope is left out.
		inputs = new ArrayList();
	}

	public Object toJSONObject() throws JSONException
	{
		JSONObject customizedParamsObj = new JSONObject();
		if(scope != null)
		{
			JSONArray scopeArray = new JSONArray();
			String str;
			// Every scope element must be a String for this cast to succeed.
			for(Iterator stringIterator = scope.iterator(); stringIterator.hasNext(); scopeArray.add(str))
				str = (String)stringIterator.next();

			customizedParamsObj.put("lc_names", scopeArray);
		}
		if(inputs != null)
		{
			JSONObject pInputs = new JSONObject();
			Pair p;
			// Each Pair becomes one member, using L as the key and R as the value.
			for(Iterator pairIterator = inputs.iterator(); pairIterator.hasNext(); pInputs.put(p.L, p.R))
				p = (Pair)pairIterator.next();

			customizedParamsObj.put("jrd_params", pInputs);
		}
		return customizedParamsObj;
	}

	public String getObjectClass()
	{
		return getClass().getName();
	}

	public List getScope()
	{
		return scope;
	}

	public void setScope(List scope)
	{
		this.scope = scope;
	}

	public void addScope(String lcScope)
	{
		if(scope == null)
			scope = new ArrayList();
		scope.add(lcScope);
	}

	public List getInputs()
	{
		return inputs;
	}

	public void setInputs(List inputs)
	{
		this.inputs = inputs;
	}

	public void addInput(Pair input)
	{
		if(inputs == null)
			inputs = new ArrayList();
		inputs.add(input);
	}

	public static CustomizedParamsDef parse(String json)
	{
		return parse(new JSONObject(json));
	}

	public static CustomizedParamsDef parse(JSONObject json)
	{
		CustomizedParamsDef customizedParamsObj = new CustomizedParamsDef();
		JSONArray jarray = null;
		List scopeList;
		JSONObject json_pInputs;
		jarray = json.optJSONArray("lc_names");
		if(jarray != null)
		{
			scopeList = new ArrayList();
			int i = 0;
			for(int length = jarray.length(); i < length;)
			{
				String str = jarray.optString(i);
				scopeList.add(str);
				i++;
			}
			customizedParamsObj.setScope(scopeList);
		}
		json_pInputs = json.optJSONObject("jrd_params");
		if(json_pInputs != null)
		{
			String key;
			String value;
			// Each member of "jrd_params" is read as a string and added as one key/value Pair
			// through addInput.
			for(Iterator jsonIterator = json_pInputs.keySet().iterator(); jsonIterator.hasNext(); customizedParamsObj.addInput(new Pair(key, value)))
			{
				key = (String)jsonIterator.next();
				value = json_pInputs.optString(key);
			}

		}
		return customizedParamsObj;
	}

	public String toString()
	{
		String s;
		try
		{
			s = toJSONObject().toString();
		}
		catch(JSONException e)
		{
			// If serialization fails, the result falls back to the class name followed by "@" and
			// the hash code in hex.
			s = getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
		return s;
	}
}
