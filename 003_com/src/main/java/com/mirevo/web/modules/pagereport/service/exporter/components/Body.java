/*
 * Renders a report body container and, recursively, every child for which a component can be made,
 * nesting the children's HTML inside the body's template. The body's style, CSS class, prefixed
 * instance id and data-stream id come from the shared RuntimeInfo and ExportHelper. Each child is
 * resolved with getRealObject, built by createComponent and rendered into a separate buffer, which
 * becomes the reportBody property. Errors are wrapped in a WRException carrying the instance name,
 * and afterRender runs in every case.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.Component;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import java.util.Vector;

import jet.datastream.DSBody;
import jet.datastream.JRObjectResult;

public class Body extends ComponentBase {

    public Body(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    /**
     * render body
     *
     * @param buffer Component Render Buffer
     * @throws WRException If an error occurs on render
     */
    @Override
    public void render(RenderBuffer buffer) throws WRException {
        super.beforeRender();
        try {
            initialize(ExportHelper.getTemplatePath(Body.class.getName()));
            DSBody body = (DSBody) dsObj;
            String cssClass = ctx.getCssName(body);
            String style = ExportHelper.getStyle(body, ctx);
            String rect = ExportHelper.wrapRectangle(geom.getX(), geom.getY(), geom.getW(), geom.getH());
            // The geometry rectangle follows the style text, and overflow is forced visible so
            // children extending past the body stay shown.
            String bodyStyle = ExportHelper.wrapKeyValuePair("style", style + rect + ";overflow:visible", "=");
            setProperty("bodyCSSClass", cssClass);
            setProperty("bodyID", ExportHelper.prefixNaming(body.getTemplate().getInstName()));
            setProperty("objType", "dsbody");
            setProperty("compType", String.valueOf(body.getObjectType()));
            setProperty("bodydsid", ctx.getDSId(body));
            setProperty("bodyStyle", bodyStyle);
            setProperty("panelInstName", "");
            setProperty("isRSZY", "TRUE");

            Component comp;
            RenderBuffer sub = new RenderBuffer();
            Vector children = body.getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                JRObjectResult child = ExportHelper.getRealObject((JRObjectResult) children.elementAt(i));
                comp = ExportHelper.createComponent(child, ctx);
                if (null != comp) {
                    // Earlier children get a higher z-index: with three children the first gets 3
                    // and the last gets 1. A child with no component is skipped but still uses up
                    // its number.
                    comp.setZIndex(size - i);
                    // Children write into sub instead of buffer so that their markup can be placed
                    // inside the body template as reportBody.
                    comp.render(sub);
                }
            }
            setProperty("reportBody", sub.toString());
            buffer.append(toHTMLString());
        } catch (Exception e) {
            throw new WRException(589825, e, getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }

    @Override
    public String getObjcType() {
        return "dsbody";
    }
}
