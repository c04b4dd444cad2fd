/*
 * A link definition whose fields point at a URL, a catalog, a report, a sheet or a component, with
 * optional chart targeting and a conditional LinkDef. toJSONObject builds on the TargetDef output
 * and writes only the fields that are set, and parse reads back the same keys, so the two are
 * meant to stay in step. toString shows the JSON form, or an identity string when building it
 * fails.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.TargetDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Collection;

public final class SimpleLinkDef extends TargetDef implements ResultObject
{
	/**
	 * A type of -1 makes toJSONObject write only the parent fields plus "type".
	 */
	private int type = 0; 
	
	/**
	 * -1 means no chart axis; the chart fields are written and read only when the axis is 0 or
	 * more.
	 */
	private int chartAxis = -1;
	private int chartType;
	private String chartShowValue;
	private String chartShowDispValue;
	private int chartValueType;
	
	private String fieldInstName;
	
	private String linkedURL;
	
	/**
	 * -1 means unset; toJSONObject writes it only when it is above -1, and parse defaults to -1.
	 */
	private int nav2Flag = -1;

	private String linkedReportName;
	
	private String linkedSheetName;
	
	private String defaultLinkedComponent;
	
	private String linkedCatalogName;
	
	private ResourceDef linkReportDef;
	
	private boolean conditionalLink;
	
	private LinkDef linkDef;
	
	private Collection urlPatternDefs;
	
	private static final long serialVersionUID = -5445537533631947209L;
	
	public SimpleLinkDef(int type)
	{
		this.type = type;
	}
	
	public int getType()
	{
		return type;
	}
	
	public final int getChartAxis() {
		return chartAxis;
	}

	public final void setChartAxis(int chartAxis) {
		this.chartAxis = chartAxis;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public String getChartShowValue() {
		return chartShowValue;
	}

	public void setChartShowValue(String chartShowValue) {
		this.chartShowValue = chartShowValue;
	}
	
	public int getChartValueType() {
		return chartValueType;
	}

	public void setChartValueType(int chartValueType) {
		this.chartValueType = chartValueType;
	}

	public String getLinkedURL() 
	{
		return linkedURL;
	}
	
	public void setLinkedURL(String linkedURL)
	{
		this.linkedURL = linkedURL;
	}
	
	public String getLinkedReportName()
	{
		return linkedReportName;
	}
	
	public void setLinkedReportName(String linkedReportName)
	{
		this.linkedReportName = linkedReportName;
	}
	
	public String getLinkedCatalogName()
	{
		return linkedCatalogName;
	}
	
	public void setLinkedCatalogName(String linkedCatalogName)
	{
		this.linkedCatalogName = linkedCatalogName;
	}
	
	public String getLinkedSheetName()
	{
		return linkedSheetName;
	}
	
	public void setLinkedSheetName(String linkedSheetName)
	{
		this.linkedSheetName = linkedSheetName;
	}
	
	public String getDefaultLinkedComponent()
	{
		return defaultLinkedComponent;
	}
	
	public void setDefaultLinkedComponent(String defaultLinkedComponent)
	{
		this.defaultLinkedComponent = defaultLinkedComponent;
	}
	
	public ResourceDef getLinkReportDef()
	{
		return linkReportDef;
	}
	
	public void setLinkReportDef(ResourceDef linkDef)
	{
		this.linkReportDef = linkDef;
	}
	
	public void setURLPatternDefs(Collection urlPatternDefs)
	{
		this.urlPatternDefs = urlPatternDefs;
	}
	
	
	public int getNav2Flag() {
		return nav2Flag;
	}

	public void setNav2Flag(int nav2Flag) {
		this.nav2Flag = nav2Flag;
	}

    public String getObjectClass()
    {
        return getClass().getName();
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
    
    public boolean isConditionalLink()
    {
        return conditionalLink;
    }
    
    public void setConditionalLink(boolean conditionalLink)
    {
        this.conditionalLink = conditionalLink;
    }

    public LinkDef getLinkDef()
    {
        return linkDef;
    }

    public void setLinkDef(LinkDef linkDef)
    {
        this.linkDef = linkDef;
    }
    
    public JSONObject toJSONObject() throws JSONException
	{
		JSONObject jo = super.toJSONObject();
		jo.put("type", type);
		
		// Returns early, so none of the link targets below are written for this type.
		if(type == -1)
			return jo;
		
		jo.put("field", fieldInstName);
		if(linkedURL!=null)
		{
			jo.put("url", linkedURL);
		}
		if (nav2Flag>-1)jo.put("nav2Flag", nav2Flag);
		if (chartAxis!=-1)jo.put("axis", chartAxis);
		if(linkedCatalogName!=null)
			jo.put("desCatalog", linkedCatalogName);
		if(linkedReportName!=null)
			jo.put("desRptset", linkedReportName);
		if(linkedSheetName!=null)
			jo.put("desRptsheet", linkedSheetName);
		if(defaultLinkedComponent!=null)
			jo.put("desComp", defaultLinkedComponent);
		// The ResourceDef object itself is put here, while parse reads "linkrpt" back with
		// optString and ResourceDef.parse.
		if(linkReportDef != null)
			jo.put("linkrpt", linkReportDef);
		
		// "isConditional" is always written; "linkDef" is added only when the flag is set and a
		// LinkDef is present.
		jo.put("isConditional", conditionalLink);
		if(conditionalLink && linkDef != null)
		{
		    jo.put("linkDef", linkDef);
		}

		// A null result, as in SheetInfoImpl, leaves out the "urlPatternDefs" key.
		JSONArray upa = JSONArray.listToJSONArray(urlPatternDefs);
		if(upa != null)
		    jo.put("urlPatternDefs", upa);
		
		// "axis" is written here for every type other than -1, even as -1, so parse always finds
		// it.
		jo.put("axis", chartAxis);
		if (chartAxis >= 0) {
			jo.put("chartType", chartType);
			jo.put("chartShowValue", chartShowValue);
			jo.put("chartShowDispValue", chartShowDispValue);
			jo.put("chartValueType", chartValueType);
		}
		
		return jo;
	}
	
	public String getFieldInstName()
	{
		return fieldInstName;
	}
	
	public void setFieldInstName(String fieldInstName)
	{
		this.fieldInstName = fieldInstName;
	}
	
	public static SimpleLinkDef parse(String jsonString) throws JSONException
	{
		return parse(new JSONObject(jsonString));
	}
	
	/**
	 * Returns null for a null object, where SliderDef.parse returns a default instance instead.
	 */
	public static SimpleLinkDef parse(JSONObject jo) throws JSONException
	{
		SimpleLinkDef def = null;
		if(jo != null)
		{
			def = new SimpleLinkDef(jo.optInt("type"));
			
			def.setFieldInstName(jo.optString("field", null));
			
			def.linkedReportName = jo.optString("desRptset", null);
		
			def.linkedSheetName = jo.optString("desRptsheet", null);

			def.defaultLinkedComponent = jo.optString("desComp", null);
			
			def.linkedCatalogName = jo.optString("desCatalog", null);
			
			String linkrpt = jo.optString("linkrpt", null);
			if(linkrpt != null)
				def.linkReportDef = ResourceDef.parse(linkrpt);
			
			def.nav2Flag = jo.optInt("nav2Flag", -1);
			
			// Inherited target fields are filled after this class's own fields, on the same
			// instance.
			TargetDef.parse(jo, def);
			
			def.conditionalLink = jo.optBoolean("isConditional", false);
			
			// The link definition is read as a string and parsed separately, and it is kept even
			// when "isConditional" is false.
			String linkString = jo.optString("linkDef", null);
			if(linkString != null)
			    def.linkDef = LinkDef.parse(linkString);
			
            // Example: {"axis":2,"chartType":5} gives chartAxis 2 and chartType 5; without "axis",
            // chartAxis is -1 and the chart fields keep their defaults.
            def.chartAxis = jo.optInt("axis", -1);
            if (def.chartAxis >= 0) {
                def.chartType = jo.optInt("chartType");
                def.chartShowValue = jo.optString("chartShowValue");
                def.chartShowDispValue = jo.optString("chartShowDispValue");
                def.chartValueType = jo.optInt("chartValueType");
            }
		}
		return def;
	}

	/**
	 * @return the chartShowDispValue
	 */
	public String getChartShowDispValue() {
		return chartShowDispValue;
	}

	/**
	 * @param chartShowDispValue the chartShowDispValue to set
	 */
	public void setChartShowDispValue(String chartShowDispValue) {
		this.chartShowDispValue = chartShowDispValue;
	}
}
