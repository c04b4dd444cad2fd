/*
 * Reuses Button's rendering unchanged and only sets the input type to "reset" in the shared ctx
 * store first.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.JRObjectResult;

/**
 * A reset button: a Button whose input type is "reset".
 */
public class ResetButton extends Button {

    public ResetButton(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {
        // Button reads the one-shot "type" value from ctx.
        ctx.put("type", "reset");
        // Order matters: moving the put after this call would leave Button with whatever "type"
        // held before.
        super.render(buffer);
    }
}
