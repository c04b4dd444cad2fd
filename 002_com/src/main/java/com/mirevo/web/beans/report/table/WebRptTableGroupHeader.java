/*
 * Group header row with row type GroupHeader; adds repeat to the property names from
 * WebRptTableRowObject.UPNS.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptTableGroupHeader extends WebRptTableRowObject
{
  protected static final List UPNS = Tools.unmodifiableList(new String[] {
      "repeat"}, WebRptTableRowObject.UPNS);
      
  public WebRptTableGroupHeader()
  {
    setRowType("GroupHeader");
  }

  public Iterator getUsedPropertyNames()
  {
    return UPNS.iterator();
  }

  
}
