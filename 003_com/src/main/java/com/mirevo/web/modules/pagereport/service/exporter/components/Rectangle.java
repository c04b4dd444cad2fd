/*
 * Renders a rectangle component by loading its template and appending the template's HTML
 * unchanged. No properties are set from the field.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;

@SuppressWarnings("all")
public class Rectangle extends ComponentBase
{

  public Rectangle(JRObjectResult obj, RuntimeInfo ctx)
  {
    super(obj, ctx);
  }

  public void render(RenderBuffer buf) throws WRException
  {
    super.beforeRender();
    try
    {
      // Any failure while loading or rendering is rethrown as a WRException naming
      // ClassName@instName. The finally block still calls afterRender.
      initialize(ExportHelper.getTemplatePath(Rectangle.class.getName()));
      DSField field = (DSField) this.dsObj;
      buf.append(toHTMLString());
    }
    catch (Exception e)
    {
      throw new WRException(589825, e,
          (new StringBuilder()).append(getClass().getSimpleName()).append("@")
              .append(((JRObjectResult) this.dsObj).getTemplate().getInstName()).toString());
    }
    finally
    {
      super.afterRender();
    }
  }

  /**
   * No object type string is reported for this component.
   */
  public String getObjcType()
  {
    return null;
  }

}
