/*
 * A list of strings that converts to and from a JSON array. Entries keep their insertion order and
 * may include nulls.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class StringArray implements JSONObject.JSONObjectable, Serializable
{
	private Collection strings = new ArrayList();
	
	private static final long serialVersionUID = -8889687266833773304L;
    
	public StringArray()
	{
		
	}
	
	/**
	 * A null array gives an empty list; null elements in the array are kept as entries.
	 */
	public StringArray(String strArray[])
	{
		this();
		if (strArray!=null)
			for (int i=0; i<strArray.length; i++)
				addString(strArray[i]);
	}
	
	public Collection getStringList()
	{
		return strings;
	}
	
	public void addString(String str)
	{
		if(strings == null)
			strings = new ArrayList();
		strings.add(str);
	}
	
	public String[] getStringArray()
	{
		// Returns a new array each call, in the list's order.
		return strings!=null?(String[])strings.toArray(new String[strings.size()]):null;
	}
	
	public String toString()
	{
		try
		{
			return toJSONObject().toString();
		}
		catch(Exception e)
		{
			return getClass().getName()+"@"+Integer.toHexString(hashCode());
		}
	}
	
    public JSONArray toJSONObject() throws JSONException
    {
    	// Falls back to an empty JSON array when the list is null.
    	return strings!=null?JSONArray.listToJSONArray(strings):new JSONArray();
    }
    
	public static StringArray parse(String jsonString) throws JSONException
    {
        return parse(new JSONArray(jsonString));
    }

    public static StringArray parse(JSONArray ja)
    {
        // A null input returns null rather than an empty StringArray.
        StringArray sa = null;
        if(ja != null)
        {
            sa = new StringArray();
            int size = ja.length();
            for(int i=0; i<size; i++)
            {
                // Missing or null entries become null strings, so the list keeps the same length
                // as the JSON array.
                sa.addString(ja.optString(i, null));
            }
        }
        return sa;
    }
}
