/*
 * Create collects all JetRptTableRowObject descendants of the table and passes them to
 * AppendShowMenu, which is package-private because BandedRowsShowHideMenu calls it too.
 * AppendShowMenu fills a new submenu through ChildrenShowHideMenu.BuildMenuItems before deciding
 * whether to attach it.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Rows of a table: one item per header, detail, group and footer row.
 */
public class TableRowsShowHideMenu
{
  /**
   * Returns 1 when the show submenu was attached to mi and 0 otherwise.
   */
  public static int Create(MenuItem mi, String path4UseMenu, JetRptObject uiElement, JRObjectResult data, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    List rows = new ArrayList();
    ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(uiElement, JetRptTableRowObject.class, rows);
    return AppendShowMenu(mi, path4UseMenu, rows, menuFactory, prop);
  }

  /**
   * As ContainableShowHideMenu does: the show submenu is attached only when it holds an item.
   */
  static int AppendShowMenu(MenuItem mi, String path4UseMenu, List rows, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    // The submenu is made, with id show and a label from the message resources, before its
    // contents are known; an empty one is simply dropped.
    MenuItem miShow = menuFactory.CreateMenu("show", prop.getMessage("31012693"), "", "", 0);
    if(ChildrenShowHideMenu.BuildMenuItems(miShow, path4UseMenu, rows, menuFactory, prop) == 0)
      return 0;
    // Attaching only after filling means mi never receives an empty submenu; the return is 1
    // however many rows were added.
    menuFactory.AppendMenu(mi, miShow);
    return 1;
  }
}
