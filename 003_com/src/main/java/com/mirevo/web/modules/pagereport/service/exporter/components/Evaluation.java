/*
 * Renders a notice block showing the sales mail, home URL and sales phone from resource messages,
 * placed from the context's valid area and an index. It fills a per-class template, appends the
 * HTML to the render buffer and wraps any failure in a WRException.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import guitools.toolkit.Unit;

import java.awt.Rectangle;

import jet.JResource;
import jet.datastream.JRObjectResult;

public class Evaluation extends ComponentBase {

    public Evaluation(JRObjectResult ret, RuntimeInfo runtimeInfo) {
        super(ret, runtimeInfo);
    }

    @Override
    public String getObjcType() {
        // No object type is reported for this component.
        return null;
    }

    @Override
    public void render(RenderBuffer sb) throws WRException {
        super.beforeRender();
        try {
            this.initialize(ExportHelper.getTemplatePath(Evaluation.class.getName()));
            // The context must hold a Rectangle under validArea and an Integer under index; a
            // missing index fails on unboxing and is wrapped below.
            final Rectangle bounds = (Rectangle) this.ctx.get("validArea");
            final int index = (Integer) this.ctx.get("index");
            // Each step of index moves the block 3 inches right and 2 inches down; for example,
            // index 1 puts it 3.5 inches right of the valid area's left edge and 2 inches from the
            // top.
            int x = unit2pixel(bounds.x) + Unit.convertInchToPixel(0.5 + index * 3);
            int y = Unit.convertInchToPixel(index * 2);
            final String mail = JResource.getMessage("Sale");
            final String url = JResource.getMessage("homeURL");
            final String phone = JResource.getMessage("SalePhone");
            this.setProperty("mail", mail);
            this.setProperty("url", url);
            this.setProperty("phone", phone);
            // The block is 256 pixels wide and a third of an inch high.
            this.setProperty("rect", ExportHelper.wrapRectangle(x, y, 256, Unit.convertInchToPixel(0.33)));
            this.setProperty("fontFamily", ExportHelper.getFontName("Arial Narrow", false, false));
            sb.append(this.toHTMLString());
        }
        catch (Exception e) {
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@"
                                                + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        }
        finally {
            // Runs on success and failure alike, matching the beforeRender call above.
            super.afterRender();
        }
    }
}
