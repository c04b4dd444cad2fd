/*
 * A plain mutable holder for one lc's id, path, name, integer type, catalogs list and properties.
 */
package com.mirevo.web.modules.dashboard;

import java.util.List;
import java.util.Properties;

public class LCInfo
{
	private String lcId = null;
	private String lcPath = null;
	private String lcName = null;
	/**
	 * Stays 0 until a constructor or setLCType assigns it.
	 */
	private int lcType = 0;
	private List catalogs = null;
	private Properties params = null;

// Constructors ==================================================

	public LCInfo() {}

	/**
	 * Sets every field except lcId, which remains null until setLCId is called. The list and
	 * properties are stored as the same objects passed in.
	 */
	public LCInfo(String lcPath, String lcName, List catalogs,
	              int lcType, Properties params)
	{
		this.lcPath = lcPath;
		this.lcName = lcName;
		this.catalogs = catalogs;
		this.lcType = lcType;
		this.params = params;
	}

// Getters and setters ==================================================

	public String getLCId()
	{
		return lcId;
	}

	public void setLCId(String lcId)
	{
		this.lcId = lcId;
	}

	public String getLCPath()
	{
		return lcPath;
	}

	public void setLCPath(String lcPath)
	{
		this.lcPath = lcPath;
	}

	public String getLCName()
	{
		return lcName;
	}

	public void setLCName(String lcName)
	{
		this.lcName = lcName;
	}

	public int getLCType()
	{
		return lcType;
	}

	public void setLCType(int lcType)
	{
		this.lcType = lcType;
	}

	public Properties getParams()
	{
		return params;
	}

	public void setParams(Properties params)
	{
		this.params = params;
	}

	public List getCatalogs()
	{
		return catalogs;
	}

	public void setCatalogs(List catalogs)
	{
		this.catalogs = catalogs;
	}
}
