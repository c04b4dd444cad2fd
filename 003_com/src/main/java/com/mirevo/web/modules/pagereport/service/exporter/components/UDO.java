/*
 * A user-defined object gets no special markup: render calls the inherited renderBox and
 * getObjcType gives its tag, leaving all placement and styling to ComponentBase.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.JRObjectResult;

/**
 * Renders a user-defined object as a placed block with its style.
 */
public class UDO extends ComponentBase {

    public UDO(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        renderBox(rb);
    }

    @Override
    public String getObjcType() {
        return "dsudo";
    }
}
