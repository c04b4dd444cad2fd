/*
 * Holds a catalog resource plus data source, query and bv names, and converts them to and from
 * JSON. toJSONObject writes the keys catalog, ds, query and bv, and parse reads the same keys
 * back, so the two must change together.
 */
package com.mirevo.web.modules.designer;

import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public class DataSource implements JSONObject.JSONObjectable, Serializable
{
    private ResourceDef catalog;
    private String dsName;
    private String queryName;
    private String bvName;
    
    private static final long serialVersionUID = -290144435082883320L;

    /**
     * The no-argument constructor leaves every field null until the setters are called, as parse
     * does.
     */
    public DataSource()
    {
        super();
    }

    public DataSource(ResourceDef catalog, String dsName, String queryName, String bvName)
    {
        this.catalog = catalog;
        this.dsName = dsName;
        this.queryName = queryName;
        this.bvName = bvName;
    }
    
    public ResourceDef getCatalog()
    {
        return catalog;
    }

    public void setCatalog(ResourceDef catalog)
    {
        this.catalog = catalog;
    }

    public final String getDSName()
    {
        return dsName;
    }

    public final void setDSName(String dsName)
    {
        this.dsName = dsName;
    }

    public final String getQueryName()
    {
        return queryName;
    }

    public final void setQueryName(String queryName)
    {
        this.queryName = queryName;
    }

    public final String getBVName()
    {
        return bvName;
    }

    public final void setBVName(String bvName)
    {
        this.bvName = bvName;
    }
    
    @Override
    public Object toJSONObject() throws JSONException 
    {
        JSONObject json = new JSONObject();
        
        // The catalog is nested as its own JSON object, built by ResourceDef, rather than
        // flattened into this one.
        json.put("catalog", catalog.toJSONObject());
        json.put("ds", dsName);
        json.put("query", queryName);
        json.put("bv", bvName);
        
        return json;
    }
    
    /**
     * Returns null for null input; otherwise each missing string key comes back as whatever
     * optString yields for an absent key, and the catalog is whatever ResourceDef.parse makes of a
     * missing object.
     */
    public static DataSource parse(JSONObject json) throws JSONException
    {
        DataSource ds = null;
        
        if (json != null)
        {
            ds = new DataSource();
            
            ds.setCatalog(ResourceDef.parse(json.optJSONObject("catalog")));
            ds.setDSName(json.optString("ds"));
            ds.setQueryName(json.optString("query"));
            ds.setBVName(json.optString("bv"));
        }
        
        return ds;
    }
}
