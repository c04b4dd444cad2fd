/*
 * All drawing is delegated to the inherited renderBox, so where the block sits and how the
 * subreport's objects are nested follow ComponentBase; the subclass adds nothing but the type tag
 * that getObjcType returns.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.JRObjectResult;

/**
 * Renders a subreport as a placed block holding the objects of its report.
 */
public class SubReport extends ComponentBase {

    public SubReport(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        renderBox(rb);
    }

    @Override
    public String getObjcType() {
        return "dssubreport";
    }
}
