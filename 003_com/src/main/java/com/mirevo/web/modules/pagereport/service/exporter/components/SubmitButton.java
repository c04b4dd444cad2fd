/*
 * Reuses Button's markup unchanged and only switches the input kind, by leaving a value in the
 * shared RuntimeInfo that Button's render reads.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.JRObjectResult;

/**
 * A submit button: a Button whose input type is "submit".
 */
public class SubmitButton extends Button {

    public SubmitButton(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {
        // Button reads the one-shot "type" value from ctx.
        ctx.put("type", "submit");
        // The put has to come before this call, since Button reads the value while rendering;
        // placed after it, Button would not see the value.
        super.render(buffer);
    }
}
