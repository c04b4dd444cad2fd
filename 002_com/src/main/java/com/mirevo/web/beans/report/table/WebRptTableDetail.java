/*
 * Row template with row type TableDetail, marking detail rows.
 */
package com.mirevo.web.beans.report.table;

public class WebRptTableDetail extends WebRptTableRowObject{
  public WebRptTableDetail()
  {
    setRowType("TableDetail");
  }
}
