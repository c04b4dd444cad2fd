/*
 * render goes to the inherited renderBox like the other boxed components, while drawRectangle
 * builds its markup apart, returning a String rather than writing into a RenderBuffer so callers
 * can place it where they need.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.awt.Color;
import java.awt.Rectangle;

import jet.datastream.JRObjectResult;

/**
 * Renders a container drawn as a table of visual objects as a placed block holding them; drawRectangle gives a filled rectangle for container backgrounds.
 */
public class VOTable extends ComponentBase {

    public VOTable(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        renderBox(rb);
    }

    /**
     * A div filling r with color c (a null colour leaves it transparent), holding content when it
     * is not null.
     */
    public String drawRectangle(Rectangle r, Object content, Color c) {
        // The style is collected in its own buffer so it can be handed whole to appendE as one
        // attribute; r must not be null.
        RenderBuffer style = new RenderBuffer(128).appendC("position", "absolute").appendR(r.x, r.y, r.width, r.height);
        if (c != null)
            style.appendC("background-color", ExportHelper.getColor(c));
        // content is written with append, as the literal tags are, so a string of markup such as
        // another drawRectangle result nests inside; null gives an empty div.
        return new RenderBuffer(256).append("<div").appendE("style", style).append(">")
                .append(content == null ? "" : content).append("</div>").toString();
    }

    @Override
    public String getObjcType() {
        return "dsvotable";
    }
}
