/*
 * Table header row with row type TableHeader; adds repeat to the property names from
 * WebRptTableRowObject.UPNS.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptTableHeader extends WebRptTableRowObject
{
  protected static final List UPNS = Tools.unmodifiableList(new String[] {
      "repeat"}, WebRptTableRowObject.UPNS);
      
  public WebRptTableHeader()
  {
    setRowType("TableHeader");
  }

  public Iterator getUsedPropertyNames()
  {
    return UPNS.iterator();
  }
  
}
