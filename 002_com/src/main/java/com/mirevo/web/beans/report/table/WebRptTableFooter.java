/*
 * Row template with row type TableFooter, for table-level footers.
 */
package com.mirevo.web.beans.report.table;

public class WebRptTableFooter extends WebRptTableRowObject{
  public WebRptTableFooter()
  {
    setRowType("TableFooter");
  }
}
