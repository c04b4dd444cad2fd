/*
 * Renders one checkbox field as HTML through its template. render reads the field's name, text
 * value, checked state, and disabled, read-only and title properties, and places the box from the
 * renderer's icon position. It fills the template properties and appends toHTMLString to the
 * buffer. A header tag from the context decides whether the markup is closed with </a> or </div>,
 * and outside RSD mode the current mode renderer adds action attributes.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderCheckBox;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

/**
 * Title:        代表复选框的对象
 * Description:
 * CheckBox对checkbox定义的实现类。
 */

public class CheckBox extends ComponentBase {
    /**
     * 构造CheckBox对象。
     *
     * @param dsObj DSObject描述
     * @param ctx   RuntimeInfo
     */

    public CheckBox(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    /**
     * 实现CheckBox对象的渲染。
     *
     * @param writer RenderBuffer
     * @throws WRException
     */
    @Override
    public void render(RenderBuffer writer) throws WRException {
        super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(CheckBox.class.getName()));
            DSField ds = null;
            ds = (DSField) dsObj;
            String name = null, value = null;

            String instName = ds.getTemplate().getInstName();

            name = (String) ds.getPropertyByName("Name").getObject();
            RenderCheckBox renderCheckBox = (RenderCheckBox) (Object) ds.getRender();
            boolean checked = renderCheckBox.isChecked();

            value = ExportHelper.getRealText(ds);
            boolean isDisabled = ((Boolean) ds.getPropertyByName("Disabled").getObject()).booleanValue();
            String title = (String) ds.getPropertyByName("rTitle").getObject();
            boolean readonly = ((Boolean) ds.getPropertyByName("ReadOnly").getObject()).booleanValue();

            // The icon offset is converted to pixels before the border widths and browser offset
            // are subtracted.
            int left = unit2pixel(renderCheckBox.getIconX());
            int top = unit2pixel(renderCheckBox.getIconY());

            int browserType = ctx.getBrowserType();

            int[] resize_arr = ctx.getBorderWidthArray();
            int zoom = ctx.getZoom();

            // offset and box size depend on the browser type
            int top_offset = (browserType == 0) ? 4 * zoom / 100 : ((browserType == 4) ? 3 * zoom / 100 : 0 * zoom / 100);


            // Example: at zoom 100, browser type 0, icon at 10,10 and border widths of 1 at index
            // 0 (subtracted from top) and 1 at index 1 (subtracted from left), the offset is 4.
            // That gives x = 10-1-4 = 5, y = 5 and a 20 by 20 box. Integer division truncates: at
            // zoom 150, type 4 gives offset 4 and size 27.
            int x = (left - resize_arr[1] - top_offset);
            int y = (top - resize_arr[0] - top_offset);

            int w = (browserType == 0) ? 20 * zoom / 100 : (browserType == 4 ? 18 * zoom / 100 : 13 * zoom / 100);
            int h = (browserType == 0) ? 20 * zoom / 100 : (browserType == 4 ? 18 * zoom / 100 : 13 * zoom / 100);

            StringBuffer buf = new StringBuffer();
            // Writes the opening tag into buf and returns whether it is a link. That flag picks
            // the checkbox cursor style and the closing tag.
            boolean hasLink = ctx.buildRenderHeaderTag(buf, ds);
            setProperty("head", buf.toString());

            setProperty("isPointer", "cursor:pointer");

            setProperty("rect", ExportHelper.wrapRectangle(x, y, w, h));

            setProperty("id", instName);

            setProperty("name", name == null ? "" : name);

            setProperty("value", ExportHelper.transactValueStr(value));

            setProperty("isCheckboxPointer", hasLink ? " cursor:pointer;" : "");
            // The inner checkbox sits at 0,0 of the outer rectangle with the same width and
            // height.
            setProperty("checkboxRect", ExportHelper.wrapRectangle(0, 0, w, h));

            if (!title.equals("")) {
                setProperty("title", title);
            } else {
                setProperty("title", "");
            }
            if (readonly) {
                setProperty("isReadonly", " readonly=\"true\" ");
            } else {
                setProperty("isReadonly", "");
            }
            if (isDisabled) {
                setProperty("isDisable", "disabled");
            } else {
                setProperty("isDisable", "");
            }
            // A text value of true or false, in any case, overrides the renderer's checked flag;
            // any other text keeps it.
            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                checked = Boolean.parseBoolean(value);
            }

            if (checked) {
                setProperty("isChecked", "checked");
            } else {
                setProperty("isChecked", "");
            }

            JetRptMode jrptMode = null;
            // In RSD mode no mode is read, so the actions property is never set.
            if (!ctx.isRsd()) {
                jrptMode = ((JRObjectTemplate) ds.getTemplate()).getJetRptMode();
            }
            if (jrptMode != null) {
                RptRenderer render = jrptMode.getCurrentRender();
                String[][] arr = ctx.buildActionList(render, ctx.getDSId(ds));

                String renderStr = "";
                // Each action pair becomes one key=value fragment, and the fragments are joined in
                // order with nothing between them.
                for (int i = 0; i < arr.length; i++) {
                    renderStr += ExportHelper.wrapKeyValuePair(arr[i][0], arr[i][1], "=");
                }
                setProperty("actions", renderStr);
            }

            if (hasLink) {
                setProperty("tail", "</a>");
            } else {
                setProperty("tail", "</div>");
            }

            writer.append(toHTMLString());
        } catch (Exception e) {
            // Failures are wrapped with the class name and the field's instance name, which
            // identify the checkbox that failed.
            throw new WRException(589825, e,
                    this.getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }

    @Override
    public String getObjcType()
    {
        return null;
    }

}
