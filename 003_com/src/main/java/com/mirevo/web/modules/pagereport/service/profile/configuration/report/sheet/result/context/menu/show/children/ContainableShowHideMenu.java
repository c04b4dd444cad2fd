/*
 * Builds a "show" submenu for a container element listing the children that can be shown or
 * hidden. The submenu is created detached. It is filled first with body-level items when the data
 * result is a body, then with qualifying children. It is attached to the root only if at least one
 * item was added.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSBody;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.paragraph.com.ParaNode;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class ContainableShowHideMenu
{
  /**
   * The return value is 1 when the submenu was attached and 0 otherwise, not the number of items
   * inside it.
   */
  public static int Create(MenuItem miRoot, String path4UseMenu, JetRptObject uiElement, JRObjectResult data, MenuFactory menuFactory, PropertyMessageResourcesFactory prop)
  {
    Vector childrenList = uiElement.getChildren();
    MenuItem mi = null;
    int rCount = 0;

    {
      MenuItem miShow = menuFactory.CreateMenu("show", prop.getMessage("31012693"), "", "", 0);
      if(data instanceof DSBody) // body, we only deal with body, no need to deal with other scopes
        rCount += BodyChildrenShowHideMenu.InsertMenuItems(miShow, path4UseMenu, (JetRptReportBody)uiElement, data, menuFactory, prop);
      List childrenListWithoutRECs = new ArrayList();

      for(int i = 0; i < childrenList.size(); i++)
      {
        Object child = childrenList.get(i);
        // Paragraphs are not listed themselves. Each of their nodes of type 258 is unwrapped to
        // the object it carries, and that object is tested instead.
        if(child instanceof JetRptParagraph)
        {
          // handle replace place for this container
          JetRptParagraph jrpara = (JetRptParagraph)child;
          List paraNodes = jrpara.getChildren();
          for(int j = 0; j < paraNodes.size(); j++)
          {
            Object paraNode = paraNodes.get(j);
            if(((ParaNode)paraNode).getNodeType() == 258)
            {
              JetRptObject repObj = ((JetRptParaReplaceElement)paraNode).getObject();
              if(ChildrenShowHideMenu.CanDoShowHideAction((DSTemplatible)repObj))
                childrenListWithoutRECs.add((DSTemplatible)repObj);
            }
          }
        }
        else if (child instanceof DSTemplatible && ChildrenShowHideMenu.CanDoShowHideAction((DSTemplatible)child))
          childrenListWithoutRECs.add((DSTemplatible)child);
      }
      rCount += ChildrenShowHideMenu.BuildMenuItems(miShow, path4UseMenu, childrenListWithoutRECs, menuFactory, prop);

      if(rCount > 0)
        menuFactory.AppendMenu(miRoot, miShow);
    }

    return (rCount > 0) ? 1 : 0;
  }
}
