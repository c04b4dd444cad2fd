/*
 * Renders one barcode field as an HTML fragment. It fills the named properties of a template
 * loaded from the class's template path, then appends the template's HTML to the caller's buffer.
 * render reads the barcode image, message and tooltip from the data-stream field and converts the
 * field's unit geometry to pixels, shifted by the context's border widths. The shared RuntimeInfo
 * supplies the image source, the opening tag and, outside RSD mode, the action attributes.
 * beforeRender and afterRender bracket each call, and any exception is rethrown as a WRException
 * tagged with the class name and instance name.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Image;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderBarCode;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

public class Barcode extends ComponentBase {

    public Barcode(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    /**
     * render barcode
     *
     * @param buffer Component Render Buffer
     * @throws WRException If an error occurs on render
     */
    @Override
    public void render(RenderBuffer buffer) throws WRException {
        super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(Barcode.class.getName()));
            DSField dsField = (DSField) dsObj;
            String instName = dsField.getTemplate().getInstName();
            // The double cast through Object treats the render object as a RenderBarCode; a field
            // with any other kind of render fails here and is wrapped by the catch below.
            RenderBarCode barCode = (RenderBarCode) (Object) dsField.getRender();
            Image barCodeImage = barCode.getImage();
            // With no image nothing is appended to the buffer, but the finally block still calls
            // afterRender.
            if (barCodeImage == null) {
                return;
            }
            String barCodeVal = (String) dsField.getPropertyByName("Message").getObject();
            String tip = (String) dsField.getPropertyByName("rTitle").getObject();
            String src = ctx.buildDynamicSrc(barCodeImage);
            int[] borders = ctx.getBorderWidthArray();
            // The position is made relative to the border: index 1 of the border array is
            // subtracted from x and index 0 from y. A barcode at 100 px with 2 at index 1 gets x
            // 98. Width and height stay unadjusted.
            int x = unit2pixel(barCode.getX()) - borders[1];
            int y = unit2pixel(barCode.getY()) - borders[0];
            int width = unit2pixel(barCode.getWidth());
            int height = unit2pixel(barCode.getHeight());

            StringBuffer head = new StringBuffer();
            // buildRenderHeaderTag writes the opening tag into head and returns whether it is a
            // pointer tag. That flag picks both cursor styles and the closing tag below, so the
            // opening and closing tags stay matched.
            boolean isPointer = ctx.buildRenderHeaderTag(head, dsField);
            setProperty("head", head.toString());
            setProperty("isPointer", isPointer ? " cursor:pointer;" : "");
            setProperty("rect", ExportHelper.wrapRectangle(x, y, width, height));
            setProperty("id", instName);
            setProperty("barcodeTitle", tip);
            setProperty("barcodeSrc", src);
            setProperty("isBarcodePointer", isPointer ? " cursor:pointer;" : "");
            // The image rectangle starts at 0,0, so the image sits at the top-left corner of the
            // outer rectangle set above.
            setProperty("barcodeRect", ExportHelper.wrapRectangle(0, 0, width, height));
            setProperty("barcodeValue", ExportHelper.transactValueStr(barCodeVal));
            JetRptMode jetRptMode = null;
            // In RSD mode no report mode is looked up, so the actions section is hidden.
            if (!ctx.isRsd())
                jetRptMode = ((JRObjectTemplate) dsField.getTemplate()).getJetRptMode();
            if (jetRptMode != null) {
                RptRenderer render = jetRptMode.getCurrentRender();
                String[][] actionList = ctx.buildActionList(render, ctx.getDSId(dsField));
                StringBuffer actions = new StringBuffer();
                // Each action row holds a name at index 0 and a value at index 1, joined as
                // name=value.
                for (int i = 0; i < actionList.length; i++) {
                    actions.append(ExportHelper.wrapKeyValuePair(actionList[i][0], actionList[i][1], "="));
                }
                setProperty("actions", actions.toString());
            } else {
                this.viewLogic.getViewLogic("actions").setVisible(false);
            }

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
        return "render_barcode";
    }
}
