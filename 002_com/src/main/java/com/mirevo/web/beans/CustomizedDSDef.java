/*
 * Holds a scope list of names and a list of DataSourceDef entries, which map to the JSON keys
 * "lc_names" and "jrd_datasources". udsStr holds the data sources as JSON text: getUdsStr rebuilds
 * it from uds whenever uds is non-null and otherwise returns what setUdsStr stored. parse fills
 * the scope, the raw text and the parsed data sources.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomizedDSDef implements ResultObject
{
	private List scope;
	private List uds;
	private String udsStr;

	@Override
	public Object toJSONObject() throws JSONException
	{
		JSONObject customizedDSObj = new JSONObject();
		if(scope != null)
			customizedDSObj.put("lc_names", JSONArray.listToJSONArray(scope));

		if(uds != null)
		{
			JSONArray dsArray = new JSONArray();
			DataSourceDef sd = null;
			// Every element must be a DataSourceDef and is serialized in list order.
			for(int i = 0, length = uds.size(); i < length; i++)
			{
				sd = (DataSourceDef)uds.get(i);
				dsArray.put(sd.toJSONObject());
			}

			customizedDSObj.put("jrd_datasources", dsArray);
		}

		return customizedDSObj;
	}

	@Override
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
		// The list is created on the first add, so adding to a null scope works.
		if(scope == null)
			scope = new ArrayList();
		scope.add(lcScope);
	}

	public List getUds()
	{
		return uds;
	}

	public void setUds(List uds)
	{
		this.uds = uds;
	}

	public void addUds(DataSourceDef dsDef)
	{
		if(uds == null)
			uds = new ArrayList();

		uds.add(dsDef);
	}

	/**
	 * Whenever uds is non-null, udsStr is rebuilt and overwritten on each call, so text stored
	 * through setUdsStr is replaced as soon as any data source exists.
	 */
	public String getUdsStr()
	{
		if(uds != null)
		{
			JSONArray jsonArray = new JSONArray();
			DataSourceDef sd;
			for(Iterator dataSourceDefIterator = uds.iterator(); dataSourceDefIterator.hasNext(); jsonArray.put(sd.toJSONObject()))
				sd = (DataSourceDef)dataSourceDefIterator.next();

			udsStr = jsonArray.toString();
		}
		return udsStr;
	}

	public void setUdsStr(String uds)
	{
		udsStr = uds;
	}

	public static CustomizedDSDef parse(JSONObject json)
	{
		CustomizedDSDef customizedDSObj = new CustomizedDSDef();
		JSONArray jarray = null;
		List scopeList;
		String dsStr;
		JSONArray dsArray;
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
			customizedDSObj.setScope(scopeList);
		}
		// The raw "jrd_datasources" value is kept as text before the array itself is parsed into
		// DataSourceDef objects.
		dsStr = json.optString("jrd_datasources");
		if(dsStr != null)
			customizedDSObj.setUdsStr(dsStr);
		// The break makes this loop run at most once, so it acts as a check that the array is
		// present.
		for(dsArray = json.optJSONArray("jrd_datasources"); dsArray != null;)
		{
			int i = 0;
			for(int length = dsArray.length(); i < length;)
			{
				DataSourceDef dsDef = DataSourceDef.parse(dsArray.optJSONObject(i));
				customizedDSObj.addUds(dsDef);
				i++;
			}

			break;
		}
		return customizedDSObj;
	}
}
