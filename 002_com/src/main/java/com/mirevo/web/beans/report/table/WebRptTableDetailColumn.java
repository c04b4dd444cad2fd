/*
 * Column subclass that the column group files under detail columns.
 */
package com.mirevo.web.beans.report.table;

public class WebRptTableDetailColumn extends WebRptTableColumn
{  
}
