/*
 * Renders a drop shadow for a report object as an HTML fragment. It loads this component's
 * template and reads the shadow rectangle from the shared render context. It moves that rectangle
 * down and right and shrinks it by the default shadow width, then fills template properties and
 * appends the rendered HTML to the buffer. When the context is writing a form, it finds the
 * nearest section or body ancestor and looks that ancestor up in the context's group table to get
 * a parent id and a visibility style.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SectionInfo;

import guitools.PainterConstants;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.datastream.DSBody;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.util.Propertiable;

public class Shadow extends ComponentBase {
    public Shadow(JRObjectResult result, RuntimeInfo info) {
        super(result, info);
    }

    @Override
    public void render(RenderBuffer buffer) throws WRException {
        super.beforeRender();
        try {
            this.initialize(ExportHelper.getTemplatePath(Shadow.class.getName()));
            // The four shadow values must already be in the context as Integers; a missing key
            // makes the unboxing throw, and the catch below turns that into a WRException.
            int left = (Integer)this.ctx.get("shadowLeft");
            int top = (Integer)this.ctx.get("shadowTop");
            int width = (Integer)this.ctx.get("shadowWidth");
            int height = (Integer)this.ctx.get("shadowHeight");
            // Moves the shadow by one shadow width down and right; with a 3 px shadow width, a
            // rect at (10,20) becomes (13,23).
            left += this.unit2pixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            top += this.unit2pixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            // IE shrinks by one shadow width and other browsers by two, so a width of 100 with a 3
            // px shadow becomes 97 on IE and 94 elsewhere.
            width -= this.ctx.isIE() ? this.unit2pixel(PainterConstants.DEFAULT_SHADOW_WIDTH) : 2 * this.unit2pixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            height -= this.ctx.isIE() ? this.unit2pixel(PainterConstants.DEFAULT_SHADOW_WIDTH) : 2 * this.unit2pixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            // Kept separately because it also sets the right and bottom border widths in bwrect.
            int shadowWidth = this.unit2pixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
            String pid = "";
            String visibility = "";
            boolean form = this.ctx.isWritingForm();
            Hashtable groups = this.ctx.getGroups();
            JRObjectResult parent = (JRObjectResult)this.dsObj;
            // Outside form writing, pid and visibility stay empty strings, so the template gets no
            // parent id or visibility rule.
            if(form) {
                Enumeration enu = groups.keys();
                // walk up to the enclosing section or body
                for(parent = (JRObjectResult)parent.getParent(); !(parent instanceof DSSection) && !(parent instanceof DSBody); parent = (JRObjectResult)parent.getParent()) {
                    ;
                }

                while(enu.hasMoreElements()) {
                    // Each group value must be an Object array whose second element is a Hashtable
                    // from section DS ids to SectionInfo; the break makes the first matching group
                    // in enumeration order win.
                    Hashtable relSections = (Hashtable)((Object[])groups.get(enu.nextElement()))[1];
                    if(relSections.get(this.ctx.getDSId(parent)) != null) {
                        SectionInfo sectionInfo = (SectionInfo)relSections.get(this.ctx.getDSId(parent));
                        Object matched = null;
                        if(sectionInfo != null) {
                            boolean show = true;
                            // Type 515 follows only the parent's show flag, 518 and 519 also need
                            // the section's own flag, and any other type stays shown.
                            if(sectionInfo.getType() == 515) {
                                show = sectionInfo.isShowParent();
                            } else if(sectionInfo.getType() == 519 || sectionInfo.getType() == 518) {
                                show = sectionInfo.isShow() && sectionInfo.isShowParent();
                            }

                            pid = sectionInfo.getDsid();
                            Object orderVec = null;
                            // When hidden this yields " visibility:hidden; ", and when shown it
                            // yields an empty value, " visibility:; ".
                            visibility = " visibility:" + (show?"":"hidden") + "; ";
                            break;
                        }
                    }
                }
            }

            int sizeOffset = 0;
            String borderColor = null;
            Propertiable shadowColor = ((JRObjectResult)this.dsObj).getPropertyByName("ShadowColor");
            // bdcolor is set only when ShadowColor holds a Color; otherwise it is an empty string.
            if(shadowColor != null && shadowColor.getObject() instanceof Color) {
                borderColor = ExportHelper.getColor((Color)shadowColor.getObject());
            }

            this.setProperty("dsId", this.ctx.getDSId(((JRObjectResult)this.dsObj)));
            this.setProperty("pid", pid.equals("")?"":pid);
            this.setProperty("visibility", visibility);
            this.setProperty("rect", ExportHelper.wrapRectangle(left, top, width + sizeOffset, height + sizeOffset));
            // Top and left borders are zero, so with a 3 px shadow this is "0px 3px 3px 0px;" and
            // draws only the right and bottom edges.
            this.setProperty("bwrect", "0px " + shadowWidth + "px " + shadowWidth + "px 0px;");
            this.setProperty("bdcolor", borderColor == null?"":borderColor);
            this.setProperty("zindex", String.valueOf(this.getZIndex()));
            buffer.append(this.toHTMLString());
        } catch (Exception e) {
            // Names the failing component as class name @ template instance name.
            throw new WRException(589825, e, new String[]{this.getClass().getSimpleName() + "@" + ((JRObjectResult)this.dsObj).getTemplate().getInstName()});
        } finally {
            // Runs on success, on failure and on any early exit, pairing with beforeRender.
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
