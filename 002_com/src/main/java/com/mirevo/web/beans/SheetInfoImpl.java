/*
 * Holds the display and paging state of one sheet: a required name, optional labels, a status
 * code, page position and zoom, page size, parameter infos and data container infos. toJSONObject
 * turns this state into one JSON object, and toString uses that output when it succeeds.
 * getDataContainerInfo searches the container collection by instance name. destroy empties and
 * drops the collections, so it belongs at the end of the object's use.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;

public final class SheetInfoImpl implements SheetInfo, Discardable
{
	private static final long 		serialVersionUID = -1252013021164641485L;

	private String sheetName;
	private String displayName;
	private String description;
	private String style;
	
	/**
	 * Status codes set by the setters: 0 closed, 1 opened, 3 active; a new instance starts at 0,
	 * the same as closed.
	 */
	private int status;

	private PageSizeInfo pageSizeInfo;
	
	private Collection parameterInfos;

	private Collection dataContainerInfos;
	
	private int pageNumber;
	
	private int pageTotal;
	
	private int zoom;
	
	/**
	 * A null name is rejected here, so getDisplayName and the "sheet" key in toJSONObject always
	 * have a name to fall back on.
	 */
	public SheetInfoImpl(String sheetName)
	{
		if (sheetName == null)
			throw new IllegalArgumentException("sheetName can not be null");
		this.sheetName = sheetName;
	}
	
	public String getSheetName()
	{
		return sheetName;
	}
	
	public String getDisplayName()
	{
		// Only null falls back to sheetName; an empty display name is returned as it is.
		return displayName==null?sheetName:displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void setOpened()
	{
		status = 1;
	}
	
	public void setClosed()
	{
		status = 0;
	}
	
	public void setActive()
	{
		status = 3;
	}
	
	public PageSizeInfo getPageSizeInfo() 
	{
		return pageSizeInfo;
	}

	public void setPageSizeInfo(PageSizeInfo pageSizeInfo)
	{
		this.pageSizeInfo = pageSizeInfo;
	}
	
	public int getPageNumber()
	{
		return pageNumber;
	}

	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}

	public int getPageTotal()
	{
		return pageTotal;
	}

	public void setPageTotal(int pageTotal)
	{
		this.pageTotal = pageTotal;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public Collection getParameterInfos()
	{
		return parameterInfos;
	}

	public void setParameterInfos(Collection parameterInfos)
	{
		this.parameterInfos = parameterInfos;
	}

	public Collection getDataContainerInfos()
	{
		return dataContainerInfos;
	}

	public void setDataContainerInfos(Collection dataContainerInfos)
	{
		this.dataContainerInfos = dataContainerInfos;
	}
	
	/**
	 * Linear scan that returns the first container whose instance name equals the argument, or
	 * null when the collection is unset or nothing matches.
	 */
	public DContainerInfo getDataContainerInfo(String instName)
	{
		if(dataContainerInfos == null)
			return null;
		for(Iterator iterator = dataContainerInfos.iterator(); iterator.hasNext();)
		{
			DContainerInfo dcInfo = (DContainerInfo)iterator.next();
			if(dcInfo.getInstName().equals(instName))
			{
				return dcInfo;
			}
		}
		return null;
	}
	
	public String toString()
	{
		try
		{
			return toJSONObject().toString();
		}
		catch(Exception e)
		{
			// Any failure while building the JSON, not only JSONException, falls back to the
			// default Object string.
			return super.toString();
		}
	}

    public String getObjectClass()
    {
        return getClass().getName();
    }

	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject jo = new JSONObject();
		jo.put("sheet", sheetName);
		jo.put("dname", getDisplayName());
		// "sheet" and "dname" are always written; "desc", "style" and "page" are written only when
		// set, while the paging, zoom and status numbers are always written, as 0 when unset.
		if (description != null)
			jo.put("desc", description);
		if (style != null)
			jo.put("style", style);
		jo.put("pageTotal", pageTotal);
		jo.put("pageNumber", pageNumber);
		jo.put("zoom", zoom);
		jo.put("status", status);

		if (pageSizeInfo != null)
			jo.put("page", pageSizeInfo.toJSONObject());

		JSONArray paramArray = JSONArray.listToJSONArray(parameterInfos);
		// listToJSONArray can return null here, and in that case the "params" key is left out.
		if (paramArray != null)
			jo.put("params", paramArray);
		
		if(dataContainerInfos != null)
		{
			// Containers are written as an object keyed by each container's instance name, not as
			// an array.
			JSONObject dcInfosObject = new JSONObject();
			for(Iterator iterator = dataContainerInfos.iterator(); iterator.hasNext();)
			{
				DContainerInfo containerInfo = (DContainerInfo)iterator.next();
				dcInfosObject.put(containerInfo.getInstName(), containerInfo.toJSONObject());
			}
			jo.put("dcinfos", dcInfosObject);
		}
		
		return jo;
	}

	public void destroy()
	{
		pageSizeInfo = null;
				
		if(parameterInfos != null)
		{
			// The list is cleared before the reference is dropped, so any caller that passed it in
			// through the setter also sees it empty.
			parameterInfos.clear();
			parameterInfos = null;
		}
		
		if(dataContainerInfos != null)
		{
			Iterator iterator = dataContainerInfos.iterator();
			while(iterator.hasNext())
			{
				DContainerInfo dcInfoImpl = (DContainerInfo)iterator.next();
				// Only containers that implement Discardable are destroyed, but every entry is
				// removed through the iterator, which empties the shared collection.
				if(dcInfoImpl instanceof Discardable)
					((Discardable)dcInfoImpl).destroy();
				
				iterator.remove();
			}
			dataContainerInfos = null;
		}
	}

}
