/*
 * Renders a report line or box shape as HTML through this component's template. Object type 22 is
 * written as "line" and 23 as "box"; for any other type no geometry is set, and the template is
 * appended as initialized. For lines and boxes, the shape bound is taken from
 * ExportHelper.getShapeBound against the context's validArea, moved by the showShape origin,
 * converted to pixels, and written as inline style. A box with a background Color or a non-empty
 * external CSS class also fills a nested box element, while a line hides that element.
 * beforeRender and afterRender bracket the work, and any exception becomes a WRException.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;

import jet.datastream.DSShape;
import jet.datastream.JRObjectResult;
import jet.util.Propertiable;

public class Shape extends ComponentBase {
    public Shape(JRObjectResult result, RuntimeInfo info) {
        super(result, info);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {
        super.beforeRender();

        try {
            this.initialize(ExportHelper.getTemplatePath(Shape.class.getName()));
            DSShape shape = (DSShape)this.dsObj;
            int objectType = shape.getObjectType();
            if(objectType == 22) {
                // The four attach properties must exist and hold Numbers; a missing one throws
                // inside the try and is wrapped.
                float topX = ((Number)shape.getPropertyByName("TopAttachPosX").getObject()).floatValue();
                float topY = ((Number)shape.getPropertyByName("TopAttachPosY").getObject()).floatValue();
                float bottomX = ((Number)shape.getPropertyByName("BottomAttachPosX").getObject()).floatValue();
                float bottomY = ((Number)shape.getPropertyByName("BottomAttachPosY").getObject()).floatValue();
                // only horizontal or vertical lines are rendered
                if(Math.abs(Math.abs(topX) - Math.abs(bottomX)) > Unit.convertPixelToUnit(5, this.ctx.getResolution()) && Math.abs(Math.abs(topY) - Math.abs(bottomY)) > Unit.convertPixelToUnit(5, this.ctx.getResolution())) {
                    // Nothing is appended for such a line, and the finally block still calls
                    // afterRender.
                    return;
                }
            }

            // The shared showShape array holds a pid at index 0 (empty for none), a visibility
            // value at 1, and x and y origins at 2 and 3 as integer strings in units.
            String[] showShape = (String[])this.ctx.get("showShape");
            if(objectType == 22 || objectType == 23) {
                Rectangle bound = ExportHelper.getShapeBound(shape, (Rectangle)this.ctx.get("validArea"), this.ctx);
                String type = objectType == 22?"line":"box";
                // With a null bound no properties are set, but the template is still appended
                // below.
                if(bound != null) {
                    // The origin is subtracted in units before conversion; bound.x 500 with origin
                    // "100" converts 400 units to pixels.
                    int x = this.unit2pixel(bound.x - Integer.parseInt(showShape[2]));
                    int y = this.unit2pixel(bound.y - Integer.parseInt(showShape[3]));
                    int width = this.unit2pixel(bound.width);
                    int height = this.unit2pixel(bound.height);
                    String cssName = this.ctx.getCssName(shape);
                    // Outside IE a box shrinks by twice its border width per axis, so width 50
                    // with a 2 px border becomes 46.
                    if(objectType == 23 && !this.ctx.isIE()) {
                        int borderWidth = this.unit2pixel(((Number)shape.getPropertyByName("BorderWidth").getObject()).intValue());
                        width -= 2 * borderWidth;
                        height -= 2 * borderWidth;
                    }

                    String style = ExportHelper.getStyle(shape, this.ctx);
                    this.setProperty("dsID", this.ctx.getDSId(shape));
                    this.setProperty("cssClass", cssName);
                    this.setProperty("objType", type);
                    this.setProperty("compType", String.valueOf(shape.getObjectType()));
                    String cssStyle = "";
                    // A line puts its full style and z-index on the outer element, while a box
                    // keeps the outer element transparent and styles the nested box element.
                    if(type.equals("line")) {
                        cssStyle = style + "z-index:" + this.getZIndex() + ";";
                    } else {
                        cssStyle = "background-color: transparent;";
                    }

                    // On IE a zero pixel width, as for a vertical line, is raised to 1.
                    if(this.ctx.isIE() && width == 0) {
                        width = 1;
                    }

                    cssStyle = cssStyle + ExportHelper.wrapRectangle(x, y, width, height);
                    // Visibility and pid are added only when showShape[0] is non-empty.
                    cssStyle = cssStyle + (showShape[0].equals("")?"":"visibility:" + showShape[1] + ";");
                    this.setProperty("cssStyle", ExportHelper.wrapKeyValuePair("style", cssStyle + (showShape[0].equals("")?"":"pid:" + showShape[0] + ";"), "="));
                    String boxStyle = ExportHelper.getStyle(shape, this.ctx);
                    if(objectType == 23) {
                        Propertiable background = shape.getPropertyByName("Background");
                        Propertiable externalCss = shape.getPropertyByName("ExternalCSSClassValue");
                        // The && pairs bind before the ||; a non-String external CSS value would
                        // throw ClassCastException on the cast.
                        if(background != null && background.getObject() instanceof Color || externalCss != null && !((String)externalCss.getObject()).equals("")) {
                            this.setProperty("box/bcssClass", cssName);
                            if(background != null && background.getObject() instanceof Color) {
                                String color = ExportHelper.getColor((Color)background.getObject());
                                boxStyle = boxStyle + " background-color:" + color + ";";
                            }
                            // The nested box gets a transparent border and the same pixel
                            // rectangle as the outer element.
                            boxStyle = boxStyle + " border-color: transparent;";
                            boxStyle = boxStyle + ExportHelper.wrapRectangle(x, y, width, height);
                            boxStyle = boxStyle + (showShape[0].equals("")?"":" visibility:" + showShape[1] + ";");
                            this.setProperty("box/bcssStyle", ExportHelper.wrapKeyValuePair("style", boxStyle + (showShape[0].equals("")?"":"pid:" + showShape[0]), "="));
                        }
                    } else {
                        // Reached only for lines, whose output hides the box part.
                        this.viewLogic.getViewLogic("box").setVisible(false);
                    }
                }
            }

            buffer.append(this.toHTMLString());
        } catch (Exception e) {
            throw new WRException(589825, e, new String[]{this.getClass().getSimpleName() + "@" + ((JRObjectResult)this.dsObj).getTemplate().getInstName()});
        } finally {
            super.afterRender();
        }

    }

    /**
     * Returns null for this component.
     */
    @Override
    public String getObjcType() {
        return null;
    }
}
