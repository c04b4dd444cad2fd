/*
 * Decides which report elements may get a show/hide context menu item, and builds those items.
 * Create dispatches on the element type: sections and tables go to the row-based builder, chart
 * platforms get nothing, and other containers go to the containable builder. Builders gather
 * candidate elements and hand them to BuildMenuItems, which appends one toggle item per element
 * and returns the count. The containable builder first filters children through
 * CanDoShowHideAction.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.ShowHideMenu;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.InvisibleSuppressed.TemplateHidden;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.exceptions.PropertyControlByOther;

import java.util.List;

import jet.controls.JetContainable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptArea;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabularCell;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Builds show/hide context menu items for child elements.
 */
public class ChildrenShowHideMenu
{
  /**
   * Sections and tables are tested before JetContainable, so they never reach the containable
   * builder. Chart platforms, and elements matching none of the tests, return 0.
   */
  public static int Create(MenuItem mi, String path4UseMenu, JetRptObject uiElement, JRObjectResult data, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    int rCount = 0;
    if( (uiElement instanceof JetRptSectionObject) || (uiElement instanceof JetRptNewTable) )
      rCount += ComponentRowsShowHideMenu.Create(mi, path4UseMenu, uiElement, data, menuFactory, prop);
    else if(uiElement instanceof JetRptChartPlatform)
      ; //we don't currently use the context menu for chart platforms
    else if(uiElement instanceof JetContainable)
      rCount += ContainableShowHideMenu.Create(mi, path4UseMenu, uiElement, data, menuFactory, prop);
    return rCount;
  }

  /**
   * An element qualifies only if it is a container, filter control or parameter field. It is still
   * excluded if it is a chart legend, a table or tabular cell, a paragraph, an area, or has object
   * type 72.
   */
  static boolean CanDoShowHideAction(DSTemplatible uiElement)
  {
    boolean canDoShowHideAction = ((uiElement instanceof JetContainable) || (uiElement instanceof JetRptFilterControl)
            || (uiElement instanceof JetRptParameterField) || (uiElement instanceof JetRptRefParameterField));

    canDoShowHideAction = canDoShowHideAction && !(uiElement instanceof JetRptChartLegend) && !(uiElement instanceof JetRptTableCell)
        && !(uiElement instanceof JetRptTabularCell) && !(uiElement instanceof JetRptParagraph)
        && !(uiElement instanceof JetRptArea) && uiElement.getObjectType() != 72;

    // parameter fields placed on a parameter form get no show/hide item
    if (canDoShowHideAction) {
      if (uiElement instanceof JetRptParameterField || uiElement instanceof JetRptRefParameterField) {
        canDoShowHideAction = !(((JetRptField) uiElement).getParent() instanceof JetRptParamForm);
      }
    }
    return canDoShowHideAction;
  }

  /**
   * Each element in objectList must be both DSTemplatible and JetRptObject, or the casts fail. An
   * empty list returns 0.
   */
  public static int BuildMenuItems(MenuItem mi, String path4UseMenu, List objectList, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    int rCount = 0;
    for(int i = 0; i < objectList.size(); i++)
    {
      DSTemplatible uiElement = (DSTemplatible)objectList.get(i);
      boolean bHidden = false;
      try
      {
        // An element whose hidden state is controlled by another property gets no item and is not
        // counted.
        bHidden = TemplateHidden.Is(uiElement);
      }
      catch(PropertyControlByOther ex)
      {
        //we can not set 'hidden' property state of this element by report configuration. so don't have menu item for this.
        continue;
      }
      String elementNameFull = GetDisplayName((JetRptObject)uiElement);
      // The action is built from the current hidden state, so the item switches the element to the
      // opposite state.
      String action = ShowHideMenu.BuildActionString(path4UseMenu, bHidden, uiElement.getInstName());
      // The full name goes in the identifier position and the converted name in the label
      // position, the same order the drill menus use for their pairs.
      String elementNameAbbrev = NLSKit.transText4RptLocale(10, elementNameFull);
      // The final string is "true" for a visible element and "false" for a hidden one.
      menuFactory.AppendMenu(mi, elementNameFull, elementNameAbbrev, action, "", 2, false, (bHidden ? "false" : "true"));
      rCount++;
    }
    return rCount;
  }

  /**
   * Falls back to the instance name when the display name is null or empty, so an unnamed element
   * still gets a label.
   */
  static String GetDisplayName(JetRptObject uiElement)
  {
    String elementNameFull = uiElement.getDisplayName();
    if(elementNameFull == null || elementNameFull.equals(""))
      elementNameFull = uiElement.getInstName();
    return elementNameFull;
  }
}
