/*
 * render casts the data object to DSField, so a Text must be built over a field result. The text
 * shown is ExportHelper.getRealText of that field, passed through ExportHelper.transactStr before
 * it is appended; getObjcType returns null and render never calls renderBox.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;

/**
 * Renders a field's text as HTML text; the Field holding it does the placing and styling.
 */
public class Text extends ComponentBase {

    public Text(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        rb.append(ExportHelper.transactStr(ExportHelper.getRealText((DSField) dsObj)));
    }

    @Override
    public String getObjcType() {
        return null;
    }
}
