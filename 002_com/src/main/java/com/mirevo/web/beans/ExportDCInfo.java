/*
 * Reads one export entry from JSON: an lcid, a name, a class type, three groups of string settings
 * held as Properties, and a current-view flag. parse copies each nested JSON object key by key
 * into its own Properties, so the three Properties are always non-null after parsing, even when
 * the source lacks them.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Properties;
import java.util.Set;

public class ExportDCInfo implements ResultObject
{
    /**
     * The fields are read from the lower-case JSON keys "lcid", "dcname", "type", "layoutinfo",
     * "adinfo", "expinfo" and "curview".
     */
    private String lcid;
    private String dcName;
    private String classType;
    private Properties layoutInfo;
    private Properties adapterInfo;
    private Properties exportInfo;
    private boolean curView;
    
    public Object toJSONObject() throws JSONException
    {
        return null;
    }

    /**
     * jsonObject must be non-null. Each string field comes from the one-argument optString, and
     * the flag from optBoolean with no default.
     */
    public static ExportDCInfo parse(JSONObject jsonObject)
    {
        ExportDCInfo exportDCInfo = new ExportDCInfo();

        exportDCInfo.setLcid(jsonObject.optString("lcid"));
        exportDCInfo.setDcName(jsonObject.optString("dcname"));
        exportDCInfo.setClassType(jsonObject.optString("type"));
        JSONObject layoutObj = jsonObject.optJSONObject("layoutinfo");
        Properties layoutinfo = new Properties();
        if(layoutObj != null)
        {
            // The key set is cast without a check to Set<String>, so the loop relies on every key
            // being a String. Each value is stored as the string that optString returns for it.
            for(String key: (Set<String>) layoutObj.keySet())
            {
                layoutinfo.setProperty(key, layoutObj.optString(key));
            }
        }
        exportDCInfo.setLayoutInfo(layoutinfo);

        // Same copy as for the layout settings: a missing "adinfo", or one that is not an object,
        // gives an empty Properties rather than null.
        JSONObject adapterObj = jsonObject.optJSONObject("adinfo");
        Properties adapterInfo = new Properties();
        if(adapterObj != null)
        {
            for(String key: (Set<String>) adapterObj.keySet())
                adapterInfo.setProperty(key, adapterObj.optString(key));
        }
        exportDCInfo.setAdapterInfo(adapterInfo);

        // The export settings follow the same rule, so getExportInfo never returns null on a
        // parsed object.
        JSONObject exportObj = jsonObject.optJSONObject("expinfo");
        Properties expinfo     = new Properties();
        if(exportObj != null)
        {
            for(String key : (Set<String>) exportObj.keySet())
            {
                expinfo.setProperty(key, exportObj.optString(key));
            }
        }
        exportDCInfo.setExportInfo(expinfo);

        exportDCInfo.setCurView(jsonObject.optBoolean("curview"));
        return exportDCInfo;
    }

    public String getLcid()
    {
        return lcid;
    }

    public void setLcid(String lcid)
    {
        this.lcid = lcid;
    }

    public String getDcName()
    {
        return dcName;
    }

    public void setDcName(String dcName)
    {
        this.dcName = dcName;
    }

    public String getClassType()
    {
        return classType;
    }

    public void setClassType(String classType)
    {
        this.classType = classType;
    }

    public Properties getLayoutInfo()
    {
        return layoutInfo;
    }

    public void setLayoutInfo(Properties layoutInfo)
    {
        this.layoutInfo = layoutInfo;
    }

    public Properties getAdapterInfo()
    {
        return adapterInfo;
    }

    public void setAdapterInfo(Properties adapterInfo)
    {
        this.adapterInfo = adapterInfo;
    }

    public Properties getExportInfo()
    {
        return exportInfo;
    }

    public void setExportInfo(Properties exportInfo)
    {
        this.exportInfo = exportInfo;
    }

    public String getObjectClass()
    {
        return getClass().getName();
    }

    public boolean isCurView()
    {
        return curView;
    }

    public void setCurView(boolean curView)
    {
        this.curView = curView;
    }
}
