/*
 * Describes one report sheet by ID, name, description and an integer status; the three is-methods
 * each test that status against one value, and the hash code follows the ID alone.
 */
package jet.webreport.service;

import java.io.Serializable;

import jet.webreport.ReportSheetInfo;

public final class ReportSheetInfoImpl implements ReportSheetInfo, Serializable
{
	private static final long serialVersionUID = 1756823128307065728L;

	private String sheet_id;
	private String sheet_name;
	private String sheet_desc;
	/**
	 * Starts at 0, so a new sheet reports isClosed() true until setReportSheetStatus changes it.
	 */
	private int sheet_status;

	/**
	 * A sheet built from "s1" alone gets the name "s1" and an empty description.
	 */
	public ReportSheetInfoImpl(String id)
	{
		this(id, id, "");
	}

	public ReportSheetInfoImpl(String id, String name, String desc)
	{
		super();
		
		this.sheet_id = id;
		this.sheet_name = name;
		this.sheet_desc = desc;
	}

	public String getReportSheetID()
	{
		return this.sheet_id;
	}

	public String getReportSheetName()
	{
		return this.sheet_name;
	}

	public void setReportSheetName(String name)
	{
		this.sheet_name = name;
	}

	public String getReportSheetDescription()
	{
		return this.sheet_desc;
	}

	public void setReportSheetDescription(String desc)
	{
		this.sheet_desc = desc;
	}

	public int getReportSheetStatus()
	{
		return this.sheet_status;
	}

	public void setReportSheetStatus(int sheet_status)
	{
		this.sheet_status = sheet_status;
	}

	/**
	 * At most one of isActive, isOpened and isClosed holds, for statuses 3, 1 and 0; any other
	 * value makes all three false.
	 */
	public boolean isActive()
	{
		return (this.sheet_status == 3);
	}

	public boolean isClosed()
	{
		return (this.sheet_status == 0);
	}

	public boolean isOpened()
	{
		return (this.sheet_status == 1);
	}

	/**
	 * Needs a non-null ID, since the ID's own hash is returned as is.
	 */
	public int hashCode()
	{
		return getReportSheetID().hashCode();
	}
}
