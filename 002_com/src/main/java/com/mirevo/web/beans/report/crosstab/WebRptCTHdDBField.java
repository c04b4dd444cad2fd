/*
 * Header field bound to data, with its extra properties read after the parent's.
 * WebRptCTCrosstab.customChildren puts each one into the column-header list when IsXHeader is
 * true, and into the row-header list otherwise. It then sorts each list by ascending Depth.
 */
package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptCTHdDBField extends WebRptCTDBField 
{
    protected static final List UPNS = Tools.unmodifiableList(
        new String[]{"Depth", "FillColor", "IsXHeader", "Orderby", "SortOrder"
        }, WebRptCTDBField.UPNS);
    public String BLOrderBy;
    /**
     * The crosstab sums the widths or heights of these Depth-sorted fields to size the row and
     * column header templates.
     */
    public int Depth;
    public String DimensionName;
    public boolean ExpandData;

    public int FillColor;
    public boolean isExpandData;
    public boolean IsXHeader;

    public String Orderby;
    public int SortOrder;
    
    public Iterator getUsedPropertyNames()
    {
        return UPNS.iterator();
    }
   
	public void initProperties()
	{
		super.initProperties();
		
		BLOrderBy = RenderUtil.getStringProperty(this, "BLOrderBy");
		Depth = RenderUtil.getIntProperty(this, "Depth");
		DimensionName = RenderUtil.getStringProperty(this, "DimensionName");
		ExpandData = RenderUtil.getBoolProperty(this, "ExpandData");

		FillColor = StringUtil.hexStringToInt(RenderUtil.getStringProperty(this, "FillColor"));
		isExpandData = RenderUtil.getBoolProperty(this, "isExpandData");
		IsXHeader = RenderUtil.getBoolProperty(this, "IsXHeader");

		Orderby = RenderUtil.getStringProperty(this, "Orderby");
		SortOrder = RenderUtil.getIntProperty(this, "SortOrder");
	}
}
