/*
 * Gathers every JetRptSection below the banded object through the basic component logic and passes
 * the list to TableRowsShowHideMenu.AppendShowMenu, the helper the table rows use, so both menus
 * attach their show submenu by the same rule.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Rows of a banded object: one item per section, at every group level.
 */
public class BandedRowsShowHideMenu
{
  /**
   * Returns 1 when the show submenu was attached to mi and 0 otherwise.
   */
  public static int Create(MenuItem mi, String path4UseMenu, JetRptObject uiElement, JRObjectResult data, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    List sections = new ArrayList();
    // The list is filled in place by getAllPosterityComponentByClass; created empty just before,
    // it holds only the sections found.
    ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(uiElement, JetRptSection.class, sections);
    return TableRowsShowHideMenu.AppendShowMenu(mi, path4UseMenu, sections, menuFactory, prop);
  }
}
