/*
 * Describes what a gadget shows: a type string and a map of named parameters. The type is matched
 * without case against "url", "html" or "obj". The url, content and method accessors read and
 * write entries of that same map, and Gadget keeps its "jrd_" entries there too. toJSONObject and
 * parse map these to and from the "type" and "params" keys.
 */
package com.mirevo.web.modules.dashboard;

import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public final class Module
    implements Serializable, JSONObject.JSONObjectable
{
    public static final transient String TYPE_URL = "url";
    public static final transient String TYPE_HTM = "html";
    public static final transient String TYPE_OBJ = "obj";
    private String type;
    private KVMapDef params;

// Constructors ==================================================

    public Module() {}

// Public methods ==================================================

    public boolean isUrl()
    {
        // Case-insensitive, so "URL" also matches; a null type gives false.
        return TYPE_URL.equalsIgnoreCase(type);
    }

    public boolean isHtm()
    {
        return TYPE_HTM.equalsIgnoreCase(type);
    }

    public boolean isObj()
    {
        return TYPE_OBJ.equalsIgnoreCase(type);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Casts the "url" entry to String.
     */
    public String getUrl()
    {
        return (String)getParameter("url");
    }

    public void setUrl(String url)
    {
        addParameter("url", url);
    }

    public String getContent()
    {
        return (String)getParameter("content");
    }

    public void setContent(String content)
    {
        addParameter("content", content);
    }

    public String getMethod()
    {
        return (String)getParameter("method");
    }

    public void setMethod(String method)
    {
        addParameter("method", method);
    }

    public KVMapDef getParameters()
    {
        return params;
    }

    public boolean hasParameter(String name)
    {
        return params.containsKey(name);
    }

    public Object getParameter(String name)
    {
        return params.get(name);
    }

    /**
     * Creates the map on first add, so setUrl, setContent and setMethod work on a freshly
     * constructed Module.
     */
    public void addParameter(String name, Object parameter)
    {
        if(params == null)
            params = new KVMapDef();
        params.put(name, parameter);
    }

    public Object toJSONObject()
        throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("type", type);
        if(params != null)
            json.put("params", params.toJSONObject());
        return json;
    }

    public static Module parse(JSONObject json)
        throws JSONException
    {
        Module module = null;
        if(json != null)
        {
            module = new Module();
            // A null input gives a null module; otherwise the parameters come straight from
            // KVMapDef.parse of the "params" object.
            module.setType(json.optString("type"));
            module.params = KVMapDef.parse(json.optJSONObject("params"));
        }
        return module;
    }

    private static final long serialVersionUID = -6900998142188063966L;
}
