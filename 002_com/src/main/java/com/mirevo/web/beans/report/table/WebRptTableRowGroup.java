/*
 * Row group that the grid picks out; it returns null for used property names.
 */
package com.mirevo.web.beans.report.table;

import com.mirevo.web.beans.report.WebTemplate;

import java.util.Iterator;

public class WebRptTableRowGroup extends WebTemplate
{
  public Iterator getUsedPropertyNames()
  {
    return null;
  }
}
