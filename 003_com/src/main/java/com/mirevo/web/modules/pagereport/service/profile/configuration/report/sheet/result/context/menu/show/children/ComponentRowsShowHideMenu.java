/*
 * Routes row-based show/hide menu building. Section objects go to the banded-rows builder and new
 * tables go to the table-rows builder, and the item count each one returns is passed back.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Rows menu logic.
 */
public class ComponentRowsShowHideMenu
{
  /**
   * Any other element type adds nothing and yields 0, so callers can pass an element without
   * checking its type first.
   */
  public static int Create(MenuItem mi, String path4UseMenu, JetRptObject uiElement, JRObjectResult data, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    int rCount = 0;
    if(uiElement instanceof JetRptSectionObject)
      rCount += BandedRowsShowHideMenu.Create(mi, path4UseMenu, uiElement, data, menuFactory, prop);
    else if(uiElement instanceof JetRptNewTable)
      rCount += TableRowsShowHideMenu.Create(mi, path4UseMenu, uiElement, data, menuFactory, prop);
    return rCount;
  }
}
