/*
 * Renders one button field into HTML through a template. Geometry, label text, name, disabled
 * state, tooltip, CSS class and style are read from the data-stream field and set as template
 * properties, and the result is appended to the caller's buffer. A button type can be passed in
 * through the shared RuntimeInfo under the key "type"; it is read once and then cleared. Outside
 * RSD mode, action attributes from the current report renderer are added. Any exception is
 * rethrown as a WRException naming the class and instance, and afterRender runs in every case.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderButton;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

public class Button extends ComponentBase {

    public Button(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    /**
     * render button
     *
     * @param buffer Component render buffer
     * @throws WRException If an error occurs on render
     */
    @Override
    public void render(RenderBuffer buffer) throws WRException {
        super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(Button.class.getName()));
            DSField dsField = (DSField) dsObj;

            String instName = dsField.getTemplate().getInstName();
            String name = (String) dsField.getPropertyByName("Name").getObject();
            int[] borders = ctx.getBorderWidthArray();
            RenderButton button = (RenderButton) (Object) dsField.getRender();
            int x = unit2pixel(button.getX()) - borders[1];
            int y = unit2pixel(button.getY()) - borders[0];
            // The position is shifted back by the border, and the size grows by the border widths:
            // indices 1 and 3 widen the button and indices 0 and 2 make it taller. An 80x20 px
            // button with every border at 1 becomes 82x22 and moves up and left by 1 px.
            int width = unit2pixel(button.getWidth()) + borders[1] + borders[3];
            int height = unit2pixel(button.getHeight()) + borders[0] + borders[2];
            String value = ExportHelper.getRealText(dsField);
            // The property value is unboxed straight from the object, so the Disabled property
            // must hold a Boolean; any failure here is caught and wrapped below.
            boolean isDisabled = (Boolean) dsField.getPropertyByName("Disabled").getObject();
            String tip = (String) dsField.getPropertyByName("rTitle").getObject();
            String style = ExportHelper.getStyle(dsField, ctx);

            StringBuffer head = new StringBuffer();
            boolean isPointer = ctx.buildRenderHeaderTag(head, dsField);
            setProperty("head", head.toString());
            setProperty("isPointer", isPointer ? " cursor:pointer;" : "");
            setProperty("rect", ExportHelper.wrapRectangle(x, y, width, height));
            setProperty("id", instName);

            // A "type" value left in the context replaces the default "button". It is cleared
            // right after use, so it applies to this button only, and the next button falls back
            // to "button" unless a new value is put.
            String type = (String) ctx.get("type");
            if (type == null) {
                setProperty("type", "button");
            } else {
                setProperty("type", type);
            }
            ctx.put("type", null);
            // A missing Name is written as an empty string rather than null.
            setProperty("name", name == null ? "" : name);
            setProperty("class", ctx.getCssName(dsField));
            setProperty("isButtonPointer", isPointer ? " cursor:pointer;" : "");
            setProperty("style", style);
            setProperty("buttonRect", ExportHelper.wrapRectangle(0, 0, width, height));
            setProperty("title", tip);
            setProperty("value", ExportHelper.transactValueStr(value));
            setProperty("isDisable", isDisabled ? "disabled" : "");

            JetRptMode jetRptMode = null;
            // When no report mode is found, the actions property is left unset here; unlike in
            // Barcode, its section is not hidden.
            if (!ctx.isRsd())
                jetRptMode = ((JRObjectTemplate) dsField.getTemplate()).getJetRptMode();
            if (jetRptMode != null) {
                RptRenderer render = jetRptMode.getCurrentRender();
                String[][] actionList = ctx.buildActionList(render, ctx.getDSId(dsField));
                StringBuffer actions = new StringBuffer();
                for (int i = 0; i < actionList.length; i++) {
                    actions.append(ExportHelper.wrapKeyValuePair(actionList[i][0], actionList[i][1], "="));
                }
                setProperty("actions", actions.toString());
            }

            // The closing tag matches the opening tag written into head: a pointer tag is closed
            // with </a>, any other with </div>.
            if (isPointer)
                setProperty("tail", "</a>");
            else
                setProperty("tail", "</div>");

            buffer.append(toHTMLString());
        } catch (Exception e) {
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }

    @Override
    public String getObjcType() {
        return null;
    }
}
