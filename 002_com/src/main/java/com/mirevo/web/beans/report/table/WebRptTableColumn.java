/*
 * Holds one table column's settings: width, visibility, bound data name and auto-fit. These are
 * loaded from template properties in initProperties and can be changed through setters. The column
 * index is not a property; the column group sets it from the column's position.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.Context;
import com.mirevo.web.beans.report.WebCustomTemplate;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.util.Iterator;
import java.util.List;

public class WebRptTableColumn extends WebCustomTemplate
{
  protected static final List UPNS = Tools.unmodifiableList(new String[]{"BindGroupLevel", "BindDataName", "AutoFit", "ColumnWidth", "Invisible"},WebCustomTemplate.UPNS);

  /**
   * Stored in pixels: initProperties converts the ColumnWidth property using the client resolution
   * from Context.
   */
  private float columnWidth;
  private boolean invisible;
  private String bindDataName;
  private boolean autoFit;
  private int columnIndex;
  
  public Iterator getUsedPropertyNames()
  {
    return UPNS.iterator();
  }

  public void setColumnWidth(float columnWidth)
  {
    this.columnWidth = columnWidth;
  }
  
  public float getColumnWidth()
  {
    return columnWidth;
  }
  
  public void setInvisible(boolean invisible)
  {
    this.invisible = invisible;
  }
  
  public boolean isInvisible()
  {
    return invisible;
  }  
  
  public void setBindDataName(String bindDataName)
  {
    this.bindDataName = bindDataName;
  }
  
  public String getBindDataName()
  {
    return bindDataName;
  }
  
  public void setAutoFit(boolean autoFit)
  {
    this.autoFit = autoFit;
  }
  
  public boolean isAutoFit()
  {
    return autoFit;
  }
  
  public int getColumnIndex()
  {
  	return columnIndex;
  }
  
  public void setColumnIndex(int index)
  {
  	this.columnIndex = index;
  }
  
  public void initProperties()
  {
    super.initProperties();
    
    // The resolution is read once, when initProperties runs; a later change does not update the
    // stored width.
    int res = Context.getClientResolution();
    this.columnWidth = Unit.convertUnitToPixel( RenderUtil.getFloatProperty(this, "ColumnWidth"), res);
    this.invisible = RenderUtil.getBoolProperty(this, "Invisible");
    this.bindDataName = RenderUtil.getStringProperty(this, "BindDataName");
    this.autoFit = RenderUtil.getBoolProperty(this, "AutoFit");
  }
}
