/*
 * Lays out report objects in a vertical flow and reports each position to an ObjectLayoutListener.
 * It keeps a running y that grows as paragraphs and flow-positioned templates are placed.
 */
package com.mirevo.web.modules.component.service;

import java.util.Iterator;
import java.util.List;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptPagePanel;
import jet.report.paragraph.build.JetRptParagraph;
import jet.rptengine.util.simpleLayout.SimpleParagraphCreator;

public class TemplateDesignerPageViewer {
  public static void Layout(JetRptPagePanel pagePanel, List objects, ObjectLayoutListener listener) {
    // Paragraphs are sized to the page width minus both margins, for example 600 - 40 - 40 = 520
    // units.
    int paragraphWidth = pagePanel.width.getUnit() - pagePanel.leftmargin.getUnit()
        - pagePanel.rightmargin.getUnit();
    SimpleParagraphCreator paragraphCreator = new SimpleParagraphCreator();
    paragraphCreator.setParagraphWidth(paragraphWidth);
    int y = 0;
    for (Iterator itr = objects.iterator(); itr.hasNext();) {
      JetObject obj = (JetObject) itr.next();
      if (obj instanceof JetRptParagraph) {
        paragraphCreator.setParagraphTemplate((JetRptParagraph) obj);
        // Paragraphs are placed at x 0 with zero width and height. The template must be set before
        // getParagraphHeight is called, so that y advances by this paragraph's height.
        listener.setPlace(obj.getInstName(), 0, y, 0, 0);
        y += paragraphCreator.getParagraphHeight();
      } else {
        if (!(obj instanceof JRObjectTemplate))
          continue;
        JRObjectTemplate t = (JRObjectTemplate) obj;
        // A null position throws NullPointerException on unboxing, and a value other than 0, 1 or
        // 2 places nothing and leaves y unchanged. In case 1, with y 100, top 20 and height 50,
        // the object goes at 120 and y becomes 170.
        int pos = (Integer) t.position.get();
        String name = t.getInstName();
        int x = t.x.getUnit();
        int top = t.y.getUnit();
        int width = t.width.getUnit();
        int height = t.height.getUnit();
        switch (pos) {
        // placed in the flow at the current height
        case 0:
          listener.setPlace(name, x, y, width, height);
          y += height;
          break;
        // placed in the flow, offset by its own y
        case 1:
          listener.setPlace(name, x, y + top, width, height);
          y = y + top + height;
          break;
        // placed at its own coordinates, outside the flow
        case 2:
          listener.setPlace(name, x, top, width, height);
          break;
        }

      }
    }
  }
}
