/*
 * Pairs a sort target name with an Expression and converts both to and from JSON under the keys
 * "target" and "exp". toString shows the JSON form, or an identity string when building it throws
 * JSONException.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public class SortDef implements JSONObject.JSONObjectable, Serializable
{
	private String target = null;
	
	private Expression exp;
	
	private static final long serialVersionUID = 6738408593418567835L;
	
	public SortDef()
	{
		
	}
	
	public String getTarget()
	{
		return target;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	public Expression getExp()
	{
		return exp;
	}

	public void setExp(Expression exp)
	{
		this.exp = exp;
	}

	public static SortDef parse(String jsonString) throws JSONException
	{
		return parse(new JSONObject(jsonString));
	}

	public static SortDef parse(JSONObject jo) throws JSONException
	{
		SortDef def = new SortDef();
		// optString is used with no default, so how a missing "target" is read depends on that
		// method's default.
		def.setTarget(jo.optString("target"));
		// "exp" is read as a JSON array and handed to Expression.parse even when it is absent.
		def.setExp(Expression.parse(jo.optJSONArray("exp")));
		
		return def;
	}
	
	public Object toJSONObject() throws JSONException
    {
        JSONObject jo = new JSONObject();
        jo.put("target", target);
        jo.put("exp", exp.toJSONObject());
        
        return jo;
    }
	
	public String toString()
	{
		try
		{
			return toJSONObject().toString();
		}
		catch(JSONException e)
		{
			return getClass().getName()+"@"+Integer.toHexString(hashCode());
		}
	}

}
