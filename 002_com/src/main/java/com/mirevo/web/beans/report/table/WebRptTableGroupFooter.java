/*
 * Row template with row type GroupFooter, for group-level footers.
 */
package com.mirevo.web.beans.report.table;

public class WebRptTableGroupFooter extends WebRptTableRowObject
{
  public WebRptTableGroupFooter()
  {
    setRowType("GroupFooter");
  }
}
