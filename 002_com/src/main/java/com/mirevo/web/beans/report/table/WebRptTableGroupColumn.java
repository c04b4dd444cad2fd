/*
 * Column bound to a group level read from the BindGroupLevel property; getBindGroupValue returns
 * that level.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.util.RenderUtil;

public class WebRptTableGroupColumn extends WebRptTableColumn
{
  private int bindGroupLevel;
  
  public void setBindGroupLevel(int bindGroupLevel)
  {
    this.bindGroupLevel = bindGroupLevel;
  }
  
  public int getBindGroupValue()
  {
    return bindGroupLevel;
  }
  
  public void initProperties()
  {
    super.initProperties();
    
    this.bindGroupLevel = RenderUtil.getIntProperty(this, "BindGroupLevel");
  }
}
