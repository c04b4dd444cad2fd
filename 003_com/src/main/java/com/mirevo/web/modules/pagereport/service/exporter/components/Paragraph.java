/*
 * Adds no markup of its own: render hands all output to ComponentBase.renderBox, and getObjcType
 * supplies "dsparagraph" as the element kind.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.JRObjectResult;

/**
 * Renders a paragraph as a placed block holding its text and embedded objects.
 */
public class Paragraph extends ComponentBase {

    public Paragraph(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        renderBox(rb);
    }

    @Override
    public String getObjcType() {
        return "dsparagraph";
    }
}
