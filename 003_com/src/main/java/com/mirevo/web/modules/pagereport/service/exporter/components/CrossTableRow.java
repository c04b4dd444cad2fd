/*
 * Writes a table row from context values rather than its own data object, handing each grid's
 * children to renderChildren inside one td.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.Vector;

import jet.datastream.CTGridInfo;

/**
 * Renders one crosstab grid row, which CrossTable stores in ctx under "grids" (with its index
 * under "rowIndex") before each row: one cell per grid, holding the grid's objects.
 */
public class CrossTableRow extends ComponentBase {

    public CrossTableRow(Object dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        // "grids" must be in ctx before render, or grids.size() throws NullPointerException.
        Vector grids = (Vector) ctx.get("grids");
        // A missing rowIndex reaches appendE as null and is written as the text "null".
        rb.append("<tr").appendE("rowIndex", ctx.get("rowIndex")).append(">");
        for (int i = 0; i < grids.size(); i++) {
            rb.append("<td>");
            renderChildren(rb, ((CTGridInfo) grids.elementAt(i)).getChildren());
            rb.append("</td>");
        }
        rb.append("</tr>");
    }

    @Override
    public String getObjcType() {
        return null;
    }
}
