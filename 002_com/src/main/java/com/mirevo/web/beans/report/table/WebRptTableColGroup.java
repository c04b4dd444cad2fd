/*
 * Sorts the column templates of a table grid into group, detail and summary lists, while keeping
 * all columns in one combined list. Each column's index is set to its position among all children,
 * and the table looks up cells' xIndex values in that combined list.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.beans.report.WebTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebRptTableColGroup extends WebTemplate
{
  private List columns;
  private List groupColumns;
  private List detailColumns;
  private List summaryColumns;

  public Iterator getUsedPropertyNames()
  {
    return null;
  }

  public List getColumns()
  {
    return columns;
  }
  
  public List getGroupColumns()
  {
    return groupColumns;
  }
  
  public List getDetailColumns()
  {
    return detailColumns;
  }
  
  public List getSummaryColumns()
  {
    return summaryColumns;
  }

  public void customChildren()
  {
    super.customChildren();
    columns = new ArrayList();
    groupColumns = new ArrayList();
    detailColumns = new ArrayList();
    summaryColumns = new ArrayList();
    List children = getChildren();
    int count = children.size();
    for (int i=0; i<count; i++)
    {
      WebTemplate wt = (WebTemplate) children.get(i);
      if (wt instanceof WebRptTableGroupColumn) 
      	groupColumns.add((WebRptTableGroupColumn) wt);
      else if (wt instanceof WebRptTableDetailColumn)
      	detailColumns.add((WebRptTableDetailColumn) wt);
      else if (wt instanceof WebRptTableSummaryColumn)
      	summaryColumns.add((WebRptTableSummaryColumn) wt);
      
      ((WebRptTableColumn)wt).setColumnIndex(i);
      // Every child is cast to WebRptTableColumn, so all children must be columns; each index
      // matches the column's position in columns.
      columns.add((WebRptTableColumn)wt);
    }
  }
}
