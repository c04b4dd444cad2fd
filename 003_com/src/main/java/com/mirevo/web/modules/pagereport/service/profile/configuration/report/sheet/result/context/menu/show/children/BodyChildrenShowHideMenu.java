/*
 * Delegates to PageChildrenShowHideMenu with the page that directly holds the body's result, so
 * the items depend on that page rather than on the body template alone.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.report.JetRptReportBody;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Body-level items: the page headers and footers of the page the body result lies on.
 */
public class BodyChildrenShowHideMenu
{
  /**
   * Returns the number of items added under parent; a body result that is not on a page adds
   * nothing.
   */
  public static int InsertMenuItems(MenuItem parent, String path4UseMenu, JetRptReportBody uiElement, JRObjectResult data, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    // instanceof is false for a null parent as well, so a result without a parent also yields 0.
    if(!(data.getParent() instanceof DSPage))
      return 0;
    return PageChildrenShowHideMenu.InsertMenuItems(parent, path4UseMenu, uiElement, (DSPage)data.getParent(), menuFactory, prop);
  }
}
