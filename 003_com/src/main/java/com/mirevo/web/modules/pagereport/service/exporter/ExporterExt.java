/*
 * Drives one HTML export through its ExportRuntimeInfo: export renders the page into a
 * RenderBuffer, generateCSS then writes one rule per template the render registered, and destroy
 * ends the context.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

import com.mirevo.web.WRException;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import jet.datastream.DSTemplatible;
import jet.web.dhtml.ExportRuntimeInfo;

/**
 * Exports one page of a report as HTML, and the CSS classes of the templates met on it.
 */
public class ExporterExt {
    private ExportRuntimeInfo ctx;

    public ExporterExt(ExportRuntimeInfo ctx) {
        this.ctx = ctx;
    }

    public RuntimeInfo getRuntimeInfo() {
        return ctx;
    }

    /**
     * The page is rendered at the viewer's resolution, which is set back to the engine's
     * afterwards. The HTML is returned in UTF-8.
     */
    public byte[] export() throws WRException {
        // 8192 is only the starting capacity; larger pages grow the buffer.
        RenderBuffer rb = new RenderBuffer(8192);
        ctx.setupResolution();
        try {
            ExportHelper.createComponent(ctx.getDSPage(), ctx).render(rb);
        } finally {
            // In finally so a failed render still restores the engine resolution on ctx.
            ctx.restoreResolution();
        }
        return rb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * One class rule per template the export registered, named by its template id. Call it after
     * export.
     */
    public void generateCSS(RenderBuffer css) {
        // Walks the id-to-template side of the shared BidiHashMap in HashMap order, so the order
        // of the rules is not fixed.
        for (Iterator it = ctx.getTmpMap().getKOMap().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            css.append(ExportHelper.getClazz((String) e.getKey(), (DSTemplatible) e.getValue(), ctx)).append("\n");
        }
    }

    public void destroy() {
        ctx.destroy();
    }
}
