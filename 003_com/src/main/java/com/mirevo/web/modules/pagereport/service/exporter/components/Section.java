/*
 * Renders a report section as an HTML container. It positions the section from the context's
 * shared section info or its own coordinates. It fills identifying, style, visibility and ad-hoc
 * resize properties, and renders every child component into an inner buffer that becomes the
 * section's content. Optional background and container-border blocks are filled or hidden
 * depending on the section's properties and the context. The section info is read from the context
 * under the key "sectionInfo", so it must be stored there before rendering.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SectionInfo;

import java.awt.Color;
import java.util.Vector;

import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.util.Propertiable;

public class Section extends ComponentBase
{

  public Section(JRObjectResult obj, RuntimeInfo ctx)
  {
    super(obj, ctx);
  }

  public void render(RenderBuffer buf) throws WRException
  {

    super.beforeRender();
    try
    {
      initialize(ExportHelper.getTemplatePath(Section.class.getName()));
      DSSection section = (DSSection) this.dsObj;
      SectionInfo sectionInfo = (SectionInfo) ctx.get("sectionInfo");
      int baseLeft = 0;
      int baseTop = 0;
      boolean isHorizontal = false;

      int left;
      int top;
      // Without section info, the section uses its own x and y. With it, the info's current cursor
      // is used instead. A section the info marks as not shown returns before anything is
      // appended, though afterRender still runs in finally.
      if (sectionInfo == null)
      {
        left = getX();
        top = getY();
      }
      else
      {
        if (sectionInfo.isShow())
        {
          isHorizontal = sectionInfo.isHorizontal();
          left = sectionInfo.getCurX();
          top = sectionInfo.getCurY();
        }
        else
        {
          return;
        }
      }
      int pixelLeft = unit2pixel(left);
      int pixelTop = unit2pixel(top);
      int width;
      int height;
      width = unit2pixel(ExportHelper.getW(section, ctx));
      // Height converts the bottom edge and subtracts the converted top, rather than converting
      // the height alone. This way the pixel box ends exactly where the bottom edge rounds to.
      height = unit2pixel(top + ExportHelper.getH(section, ctx)) - pixelTop;

      int type = -1;
      String id = ctx.getDSId(section);
      String clsID = ctx.getCssName(section);
      String style = ExportHelper.getStyle(section, ctx);

      DSTemplatible template = section.getTemplate();

      setProperty("sectionCSSClass", clsID);
      setProperty("sectionID", ExportHelper.prefixNaming(template.getInstName()));

      // Border widths and the sid are written only when section info exists outside RSD mode. On
      // IE the four widths stay zero and the borderWidth property is not written.
      if (sectionInfo != null && !ctx.isRsd())
      {
        int[] borderWidth = new int[4];

        if (section.getPropertyByName("BorderWidth") != null)
        {

          if (!ctx.isIE())
          {
            int baseWidth = unit2pixel(((Number) section.getPropertyByName("BorderWidth").getObject()).intValue());
            int topWidth = 0;
            // Each side takes the full base width when its line property is nonzero, and 0
            // otherwise. The order is top, left, bottom, right, so a 2-pixel base with only
            // TopLine set yields "2,0,0,0".
            if (baseWidth > 0)
            {
              topWidth = ((Number) section.getPropertyByName("TopLine").getObject()).intValue();
              borderWidth[0] = topWidth != 0 ? baseWidth : 0;

              int leftWidth = ((Number) section.getPropertyByName("LeftLine").getObject()).intValue();
              borderWidth[1] = (leftWidth != 0 ? baseWidth : 0);

              int bottomWidth = ((Number) section.getPropertyByName("BottomLine").getObject()).intValue();
              borderWidth[2] = bottomWidth != 0 ? baseWidth : 0;

              int rightWidth = ((Number) section.getPropertyByName("RightLine").getObject()).intValue();
              borderWidth[3] = rightWidth != 0 ? baseWidth : 0;
            }
          }
        }

        // sid has the form groupLevel,index,'groupHash',type. The quotes are left empty when the
        // info has no group.
        setProperty("sid", section.groupLevel + "," + sectionInfo.getIndex() + ",'"
            + (sectionInfo.getGroup() == null ? "" : String.valueOf(((Object) sectionInfo.getGroup()).hashCode())) + "',"
            + sectionInfo.getType());
        if (!ctx.isIE())
        {
          setProperty("borderWidth", borderWidth[0] + "," + borderWidth[1] + "," + borderWidth[2] + ","
              + borderWidth[3]);
        }

      }
      setProperty("compType", String.valueOf(section.getObjectType()));
      setProperty("dsId", id);

      setProperty("secRect", ExportHelper.wrapRectangle(pixelLeft, pixelTop, width, height));

      setProperty("secStyle", style);
      String instName = section.getTemplate().getInstName();
      setProperty("panelInstName", instName);
      setProperty("blcolumns", ctx.getDCBLNames(section, instName));

      boolean visibility = true;
      if (sectionInfo != null)
      {
        visibility = sectionInfo.isShow();
        setProperty("visibility", visibility ? "" : "hidden");
      }
      else
      {
        setProperty("visibility", "");
      }

      int secType = section.getObjectType();
      if (!ctx.isRsd())
      {

        // Type 515 writes expand, 519 writes titleDetail and 518 writes expandWithHeader. Without
        // section info, each of these defaults to "true".
        if (secType == 515)
        {
          setProperty("expand", sectionInfo == null ? "true" : String.valueOf(sectionInfo.isExpand()));
        }
        else if (secType == 519)
        {
          setProperty("titleDetail", sectionInfo == null ? "true" : String.valueOf(sectionInfo.isTileDetailSection()));
        }
        else if (secType == 518)
        {

          String expandWithHeader = "";
          if (!ctx.isRsd())
          {
            expandWithHeader = sectionInfo == null ? "true" : String.valueOf(sectionInfo.isExpandWithHeader());
          }
          else
          {
            expandWithHeader = "true";
          }
          setProperty("expandWithHeader", expandWithHeader);
        }

      }
      // In ad-hoc mode outside RSD, each listed panel class marks its resize axis: isRSZX when the
      // section lays out horizontally, isRSZY otherwise. Only section headers (11), detail (13),
      // group headers (14) and section footers (12) get a type. Group footers and page headers and
      // footers keep -1, so their instName is empty and CO is "[]".
      if (ctx.isAdHoc() && !ctx.isRsd())
      {

        String isRSZX = "";
        String isRSZY = "";

        if (template instanceof JetRptSectionHeader)
        {
          type = 11;
          if (isHorizontal == true)
            isRSZX = "TRUE";
          else
            isRSZY = "TRUE";
        }
        else if (template instanceof JetRptDetailPanel)
        {
          type = 13;
          if (isHorizontal == true)
            isRSZX = "TRUE";
          else
            isRSZY = "TRUE";
        }
        else if (template instanceof JetRptGroupHeaderPanel)
        {
          type = 14;
          // Group headers also expose the groupBy column of their parent group panel.
          setProperty("colName", ((JetRptGroupPanel) ((JetRptGroupHeaderPanel) template).getParent()).groupBy.get());
          if (isHorizontal == true)
            isRSZX = "TRUE";
          else
            isRSZY = "TRUE";
        }
        else if (template instanceof JetRptSectionFooter)
        {
          type = 12;
          if (isHorizontal == true)
            isRSZX = "TRUE";
          else
            isRSZY = "TRUE";
        }
        else if (template instanceof JetRptGroupFooterPanel)
        {
          if (isHorizontal == true)
            isRSZX = "TRUE";
          else
            isRSZY = "TRUE";
        }
        else if (template instanceof JetRptPageHeaderPanel)
        {
          if (isHorizontal == true)
            isRSZX = "TRUE";
          else
            isRSZY = "TRUE";
        }
        else if (template instanceof JetRptPageFooterPanel)
        {
          if (isHorizontal == true)
            isRSZX = "TRUE";
          else
            isRSZY = "TRUE";
        }

        if (type != -1)
        {
          setProperty("instName", template.getInstName());
          setProperty("CO", "[" + type + "]");
        }
        else
        {
          setProperty("instName", "");
          setProperty("CO", "[]");
        }

        setProperty("isRSZX", isRSZX);
        setProperty("isRSZY", isRSZY);
      }

      Vector children = section.getChildren();

      int size = children.size();
      RenderBuffer contentBuf = new RenderBuffer(1024);
      // Children are rendered in order into a separate buffer so their HTML can be placed as the
      // section's content. Earlier children get a higher z-index, e.g. three children get 3, 2 and
      // 1. A child with no component is skipped but still uses up its index.
      for (int i = 0; i < size; i++)
      {
        JRObjectResult tmpField = (JRObjectResult) children.elementAt(i);
        Component comp = ExportHelper.createComponent(ExportHelper.getRealObject(tmpField), ctx);

        if (comp == null)
          continue;

        comp.setZIndex(size - i);
        comp.render(contentBuf);
      }
      setProperty("content", contentBuf.toString());

      Propertiable backgroundProperty = section.getPropertyByName("Background");
      Propertiable externalCSS = section.getTemplate().getPropertyByName("ExternalCSSClassValue");

      String externalCSSValue = externalCSS == null ? null : (String) externalCSS.getObject();

      // The background block is filled only when Background holds a Color or the external CSS
      // class value is non-empty.
      if (((backgroundProperty != null && backgroundProperty.getObject() instanceof Color) ||
          (externalCSS != null && !externalCSSValue.equals(""))))
      {

        if (externalCSS == null || externalCSSValue.equals(""))
        {
          // without an external CSS class the background property holds a color
          Color backgroundColor = (Color) backgroundProperty.getObject();

          String bgClr = ExportHelper.getColor(backgroundColor);
          // This addition comes after secStyle was already written, so only background/innerStyle
          // carries the inline color.
          style += " background-color:" + bgClr + "; ";
        }

        setProperty("background/sectionCSSClass", clsID);
        setProperty("background/sectionID", id);
        setProperty("background/innerRect", ExportHelper.wrapRectangle(pixelLeft, pixelTop, width, height));
        setProperty("background/innerVisibility", visibility ? "" : "hidden");

        setProperty("background/innerStyle", style);
      }
      // With container borders, horizontal sections get left and right edges and other sections
      // get top and bottom edges. The rect starts one pixel up and left, and on IE it also grows
      // by two pixels in each direction.
      if (ctx.hasContainerBorder())
      {
        setProperty("containerBorder/sectionID", id);
        if (width > 0 && height > 0)
        {

          boolean isDetailSec = false;
          if (sectionInfo != null)
          {
            isDetailSec = sectionInfo.isHorizontal();
          }
          int borderT = (isDetailSec ? 0 : 1);
          int borderB = (isDetailSec ? 0 : 1);
          int borderL = (isDetailSec ? 1 : 0);
          int borderR = (isDetailSec ? 1 : 0);

          setProperty("containerBorder/conRect", ExportHelper.wrapRectangle(pixelLeft - 1, pixelTop - 1, ctx.isIE()
              ? width + 2 : width, ctx.isIE() ? height + 2 : height));

          // Header panels set top to 0, bottom by orientation, left to 0 and right by orientation.
          // Footer panels set top and bottom to 1 and both sides to 0. Other panels get no
          // border-width properties.
          if (template instanceof JetRptHeaderPanel)
          {
            int topValue = 0;
            setProperty("containerBorder/conBTW", topValue + "px");
            setProperty("containerBorder/conBBW", (borderB) + "px");
            setProperty("containerBorder/conBLW", (0) + "px");
            setProperty("containerBorder/conBRW", (borderR) + "px");
          }
          else if (template instanceof JetRptFooterPanel)
          {
            int topValue = 1;
            setProperty("containerBorder/conBTW", (topValue) + "px");
            setProperty("containerBorder/conBBW", topValue + "px");
            setProperty("containerBorder/conBLW", (0) + "px");
            setProperty("containerBorder/conBRW", (0) + "px");
          }

          setProperty("containerBorder/conVisibility", visibility ? "" : " hidden");
        }
      }
      else
      {
        // Without container borders, the whole containerBorder block is hidden rather than
        // rendered with unset values.
        viewLogic.getViewLogic("containerBorder").setVisible(false);
      }

      buf.append(toHTMLString());
    } catch (Exception e)
    {
      // The cause is preserved, and the message names the failing section as ClassName@instName.
      throw new WRException(589825, e, getClass().getSimpleName()
          + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
    } finally
    {
      super.afterRender();
    }
  }

  public String getObjcType()
  {
    return null;
  }

}
