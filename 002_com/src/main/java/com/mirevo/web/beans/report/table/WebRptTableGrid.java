/*
 * Picks the column group and row group out of a table grid's children; the table reads its columns
 * through tableColGroup, and a later child of the same type replaces an earlier one.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.beans.report.WebTemplate;

import java.util.Iterator;
import java.util.List;

public class WebRptTableGrid extends WebTemplate
{
  public WebRptTableColGroup tableColGroup;
  public WebRptTableRowGroup tableRowGroup;

  public void customChildren()
  {
    super.customChildren();
    List children = getChildren();
    for(Iterator it = children.iterator(); it.hasNext();)
    {
      WebTemplate child = (WebTemplate)it.next();
      if(child instanceof WebRptTableColGroup)
        this.tableColGroup = (WebRptTableColGroup)child;
      else if(child instanceof WebRptTableRowGroup)
        this.tableRowGroup = (WebRptTableRowGroup)child;
    }
  }

}
