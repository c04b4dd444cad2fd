/*
 * Shares TextField's attribute writing but puts the field's text between textarea tags instead of
 * into a value attribute, and wraps failures with the same code and context that TextField uses.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;

/**
 * Renders a field as a text area filling the Field that holds it.
 */
public class TextArea extends TextField {

    public TextArea(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        try {
            DSField field = (DSField) dsObj;
            rb.append("<textarea");
            appendInputAttributes(rb, field);
            rb.append(">").append(ExportHelper.transactStr(ExportHelper.getRealText(field))).append("</textarea>");
        } catch (Exception e) {
            // Any exception, such as a failed DSField cast or a failing property read in
            // appendInputAttributes, becomes one WRException whose context is TextArea@ followed
            // by getCompName().
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + getCompName());
        }
    }
}
