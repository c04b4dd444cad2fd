/*
 * Renders the page root, wrapping the children's output between beforeRender and afterRender.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import jet.datastream.DSPage;

/**
 * Renders a page: the HTML of every object on it, in page order.
 */
public class Page extends ComponentBase {

    public Page(Object dsPage, RuntimeInfo ctx) {
        super(dsPage, ctx);
    }

    @Override
    public void render(RenderBuffer rb) throws WRException {
        super.beforeRender();
        // afterRender is in finally so it runs even when a child throws, keeping the pair matched.
        try {
            // The constructor takes Object, but here dsObj must be a DSPage or the cast throws
            // ClassCastException.
            renderChildren(rb, ((DSPage) dsObj).getChildren());
        } finally {
            super.afterRender();
        }
    }

    @Override
    public String getObjcType() {
        return "dspage";
    }
}
