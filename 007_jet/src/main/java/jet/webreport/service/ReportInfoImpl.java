/*
 * Holds what is known about one report set: a fixed ID given at construction, a name, a catalog
 * name, two real paths, and an ordered list of sheet records. Callers fill the name and paths
 * through the setters and append sheets with addSheet. Sheet lookups then scan that list, and
 * clear empties it without touching the other fields.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jet.webreport.ReportInfo;
import jet.webreport.ReportSheetInfo;

public final class ReportInfoImpl implements ReportInfo, Serializable
{
	private static final long serialVersionUID = 941108355325378867L;

	private String rptset_id;
	private String rptset_name;
	private String catalg_name;
	private String rptPath;
	private String catPath;
	/**
	 * Holds ReportSheetInfoImpl entries in insertion order; getReportSheetInfo casts every element
	 * to that type.
	 */
	private Collection sheets;

	public ReportInfoImpl(String rptset_id)
	{
		super();
		
		this.rptset_id = rptset_id;
		this.sheets = new ArrayList();
	}

	public String getReportID()
	{
		return this.rptset_id;
	}

	public String getReportName()
	{
		return this.rptset_name;
	}

	public void setReportName(String name)
	{
		this.rptset_name = name;
	}

	public String getCatalogName()
	{
		return this.catalg_name;
	}

	public void setCatalogName(String name)
	{
		this.catalg_name = name;
	}

	public String getReportRealPath()
	{
		return this.rptPath;
	}

	public void setReportRealPath(String path)
	{
		this.rptPath = path;
	}
	
	public String getCatalogRealPath()
	{
		return this.catPath;
	}

	public void setCatalogRealPath(String path)
	{
		this.catPath = path;
	}

	/**
	 * Returns the internal list itself, so anything a caller adds to or removes from it changes
	 * this report.
	 */
	public Collection getAllReportSheetInfos()
	{
		return this.sheets;
	}

	public void addSheet(ReportSheetInfoImpl sheet)
	{
		this.sheets.add(sheet);
	}

	public void clear()
	{
		this.sheets.clear();
	}

	/**
	 * Scans in insertion order and returns the first sheet whose ID equals id, so a later sheet
	 * with a duplicate ID is never found; no match, including a null id, gives null, and every
	 * stored sheet needs a non-null ID for the equals call.
	 */
	public ReportSheetInfo getReportSheetInfo(String id)
	{
		Iterator it = this.sheets.iterator();
		ReportSheetInfoImpl sheet = null;
		while (it.hasNext())
		{
			sheet = (ReportSheetInfoImpl) it.next();
			if (sheet.getReportSheetID().equals(id))
				return sheet;
		}
		return null;
	}
}
