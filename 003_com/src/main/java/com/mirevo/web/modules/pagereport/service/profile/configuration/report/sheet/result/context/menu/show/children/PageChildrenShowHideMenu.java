/*
 * Adds show/hide items for the page headers and footers that apply to a page result. It finds the
 * last non-section result on the page, descending into body results, and locates that result's
 * template among the report body's children. It then takes the page panel from the nearest
 * preceding page-start marker. The panel's headers and footers go to the shared item builder.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class PageChildrenShowHideMenu {

  /**
   * Keeps the last JRObjectResult that is not a DSSection. If that result is a DSBody, the search
   * repeats on its children, so the answer is the deepest such result, or null when there is none.
   */
  private static JRObjectResult FindLastResult(Vector children) {

    JRObjectResult nextLevelObj = null;
    Object tmpObj;

    for (int i = 0; i < children.size(); i++) {
      tmpObj = children.get(i);
      if ((tmpObj instanceof JRObjectResult) &&
          !(tmpObj instanceof DSSection)) {
        nextLevelObj = (JRObjectResult) tmpObj;
      }
    }

    if (nextLevelObj != null && nextLevelObj instanceof DSBody) {
      return FindLastResult(((DSBody)nextLevelObj).getChildren());
    } else {
      return nextLevelObj;
    }
  }

  static JetRptPagePanel GetJetRptPagePanel(DSPage data, JetRptReportBody body) {
    JRObjectResult objectResult = FindLastResult(data.getChildren());

    // When the page holds no usable result, the page logic supplies the panel for the body.
    if (objectResult == null) {
      return ObjectLogicFactory.getPageLogic().getPage(body);
    }

    JetRptPagePanel panel = null;
    JetRptPageStart pageStart = null;
    DSTemplatible template = objectResult.getTemplate();
    Vector bodyChildren = body.getChildren();

    // pageStart tracks the latest page start seen before the template. For children [start A, x,
    // start B, template], the panel comes from B. If the template comes before every page start,
    // or is never found, the result is null.
    for (int i = 0; i < bodyChildren.size(); i++) {
      Object obj = bodyChildren.get(i);
      if (obj instanceof JetRptPageStart) {
        pageStart = (JetRptPageStart)obj;
      }

      if (template.equals(obj)) {
        if (pageStart == null) {
          break;
        }

        panel = pageStart.getPagePanel();
        break;
      }
    }

    return panel;
  }

  public static int InsertMenuItems(MenuItem parent, String path4UseMenu, JetRptReportBody uiElement, DSPage data, MenuFactory menuFactory, PropertyMessageResourcesFactory prop) {
    // A null panel means no items are added and 0 is returned. Headers are listed before footers.
    JetRptPagePanel panel = GetJetRptPagePanel(data, uiElement);
    if(panel == null)
      return 0;

    List objectList = new ArrayList();
    objectList.addAll(panel.getHeaders());
    objectList.addAll(panel.getFooters());

    return ChildrenShowHideMenu.BuildMenuItems(parent, path4UseMenu, objectList, menuFactory, prop);
  }
}
