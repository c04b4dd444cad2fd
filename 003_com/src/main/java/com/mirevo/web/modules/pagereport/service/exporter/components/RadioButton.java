/*
 * Renders a report radio-button field as an HTML fragment. It reads the field's name, value,
 * check, disabled, read-only and tip properties, and sizes and offsets the icon from the browser
 * type and zoom. It then fills named template properties and appends the template's HTML to the
 * shared buffer. beforeRender runs first and afterRender always runs last, even when rendering
 * fails. Any failure is rethrown as a WRException tagged with the class name and the field's
 * instance name.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderRadioButton;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

@SuppressWarnings("all")
public class RadioButton extends ComponentBase
{

  public RadioButton(JRObjectResult obj, RuntimeInfo ctx)
  {
    super(obj, ctx);
  }

  public void render(RenderBuffer buf) throws WRException
  {
    super.beforeRender();
    
    try
    {
      // The template must be loaded before any setProperty call, because every later step writes
      // into it.
      initialize(ExportHelper.getTemplatePath(RadioButton.class.getName()));

      DSField field = (DSField) this.dsObj;
      String id = field.getTemplate().getInstName();
      String name = (String) field.getPropertyByName("Name").getObject();
      RenderRadioButton render = (RenderRadioButton) (Object) field.getRender();
      String value = ExportHelper.getRealText(field);
      boolean checked = ((Boolean) field.getPropertyByName("Check_Condition").getObject()).booleanValue();
      boolean disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
      String tips = (String) field.getPropertyByName("rTitle").getObject();
      boolean isReadonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

      // icon offset and size depend on the browser type
      int browser = ctx.getBrowserType();
      int zoom = ctx.getZoom();
      // Browser type 0 shifts the icon up and left by 4 pixels per 100% zoom, type 4 by 3, and any
      // other type by 0. At zoom 150 this gives 6, 4 (4.5 truncated) and 0.
      int modifyGap = browser == 0 ? 4 * zoom / 100 : (browser == 4 ? 3
          * zoom / 100 : 0 * zoom / 100);
      int[] borderwidth = ctx.getBorderWidthArray();

      // The icon position is converted to pixels. The x value then loses border index 1, the y
      // value loses border index 0, and both lose the browser gap.
      int left = unit2pixel(render.getIconX()) - borderwidth[1] - modifyGap;
      int top = unit2pixel(render.getIconY()) - borderwidth[0] - modifyGap;

      int imgLeft = left;
      int imgTop = top;

      // Width and height always come out equal. At zoom 150, type 0 gives 30, type 4 gives 27 and
      // any other type gives 19 (19.5 truncated).
      int imgWidth = browser == 0 ? 20 * zoom / 100 : (browser == 4 ? 18
          * zoom / 100 : 13 * zoom / 100);
      int imgHeight = browser == 0 ? 20 * zoom / 100 : (browser == 4 ? 18
          * zoom / 100 : 13 * zoom / 100);

      StringBuffer head = new StringBuffer();
      // The returned flag says whether the head is a link. It selects the pointer-cursor styles
      // and, later, the closing tag.
      boolean isB7Link = ctx.buildRenderHeaderTag(head, field);
      setProperty("head", head.toString());

      setProperty("isPointer", isB7Link ? " cursor:pointer;" : "");
      setProperty("rect", ExportHelper.wrapRectangle(imgLeft, imgTop, imgWidth, imgHeight));
      setProperty("id", id);
      setProperty("name", name == null ? "" : name);
      setProperty("value", ExportHelper.transactValueStr(value));
      setProperty("isRadioPointer", isB7Link ? " cursor:pointer;" : "");
      // The inner radio box sits at the outer box's origin, so only the outer rect carries the
      // computed offset.
      setProperty("radioRect", ExportHelper.wrapRectangle(0, 0, imgWidth, imgHeight));
      if (!tips.equals(""))
      {
        setProperty("title", tips);
      }
      else
      {
        setProperty("title", "");
      }
      if (isReadonly)
      {
        setProperty("isReadonly", " readonly=\"true\" ");
      }
      else
      {
        setProperty("isReadonly", "");
      }
      if (disabled)
      {
        setProperty("isDisable", "disabled");
      }
      else
      {
        setProperty("isDisable", "");
      }
      if (checked)
      {
        setProperty("isChecked", "checked");
      }
      else
      {
        setProperty("isChecked", "");
      }
      JetRptMode mode = null;
      // Actions are built only outside RSD mode and only when the template has a report mode.
      // Otherwise the actions property is never written.
      if (!ctx.isRsd())
      {
        mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
      }
      if (mode != null)
      {
        RptRenderer render1 = mode.getCurrentRender();
        String[][] actions = ctx.buildActionList(render1, ctx.getDSId(field));
        String actionStr = "";
        // The wrapped action pairs are concatenated in the order buildActionList returns them.
        for (int i = 0; i < actions.length; i++)
        {
          actionStr += ExportHelper.wrapKeyValuePair(actions[i][0], actions[i][1], "=");
        }
        setProperty("actions", actionStr);
      }

      if (isB7Link)
      {
        setProperty("tail", "</a>");
      }
      else
      {
        setProperty("tail", "</div>");
      }

      buf.append(toHTMLString());

    }
    catch (Exception e)
    {
      // The original exception is kept as the cause, and the failing component is named as
      // ClassName@instName.
      throw new WRException(589825, e,
          (new StringBuilder()).append(getClass().getSimpleName()).append("@")
              .append(((JRObjectResult) this.dsObj).getTemplate().getInstName()).toString());
    }
    finally
    {
      super.afterRender();
    }
  }

  public String getObjcType()
  {
    return null;
  }

}
