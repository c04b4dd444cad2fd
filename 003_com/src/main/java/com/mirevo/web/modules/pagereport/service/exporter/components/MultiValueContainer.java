/*
 * Renders a data-stream multi-value container, either a list or a drop-down, as an HTML select by
 * filling template properties and an options list, then appending the template's HTML to the
 * buffer. render works out position and size in pixels and trims them for shadow and border lines.
 * When a form is being written, it also shifts the control by the offset of its enclosing section.
 * It builds one SelectOptionBean per value, and entries whose index appears in the container's
 * nothing-index array get ALL_VALUE_STR as their value, with the real value kept in an
 * all_value_str attribute. beforeRender and afterRender bracket every call, and failures are
 * rethrown as WRException naming the template instance.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SectionInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SelectOptionBean;

import guitools.PainterConstants;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSBody;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

public class MultiValueContainer extends ComponentBase {

    /**
     * Written as an option's value in place of its real value when that option's position is
     * listed by getNothingIndex; the real value then travels in the all_value_str attribute.
     */
    public static final String ALL_VALUE_STR = "all_value_nvieoe23i13fc132huiwoqhcbzl00999874eifgjue999000";

    public MultiValueContainer(JRObjectResult dsObj,
                               RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    @Override
    public void render(RenderBuffer buf)
            throws WRException {

        super.beforeRender();

        try {

            // Loads this class's template; it must run before any setProperty or viewLogic call
            // below, since those fill that template.
            initialize(ExportHelper.getTemplatePath(MultiValueContainer.class.getName()));

            DSMultiValueContainer mvc = (DSMultiValueContainer) dsObj;

            int x;
            int y;
            Object fiType = ctx.get("FieldType");
            // Inside a form field, the caller-supplied offsetX/offsetY take precedence over the
            // container's own position. Only offsetX is tested and offsetY is cast without a
            // check, so offsetY must be set whenever offsetX is.
            if (fiType != null && ((String) fiType).equals("FieldInForm") && ctx.get("offsetX") != null) {
                x = unit2pixel((Integer) ctx.get("offsetX"));
                y = unit2pixel((Integer) ctx.get("offsetY"));
            } else {
                x = unit2pixel(ExportHelper.getX(mvc, ctx));
                y = unit2pixel(ExportHelper.getY(mvc, ctx));
            }

            boolean isForm = ctx.isWritingForm();

            // Outside RSD mode, a container that belongs to a form (form index not -1) is emitted
            // only while the form itself is being written; otherwise nothing is rendered.
            if (!ctx.isRsd() && mvc.getFormIndex() != -1 && isForm == false) {
                return;
            }

            String id = mvc.getPropertyByName("id") == null ? "" : (String) mvc.getPropertyByName("id").getObject();
            String instName = mvc.getTemplate().getInstName();
            String name = (String) mvc.getPropertyByName("Name").getObject();
            String cssName = ctx.getCssName(mvc);

            boolean shadow = (Boolean) mvc.getPropertyByName("Shadow").getObject();

            // With a shadow, the drawn box shrinks by the default shadow width in each dimension;
            // the full unshrunk size is handed to Shadow further down.
            int w = unit2pixel(mvc.getWidth() - (shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
            int h = unit2pixel(mvc.getHeight() - (shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
            Render render = mvc.getRender();

            String objType = "render_list";
            // Only list renders read a Size (visible rows) property; a drop-down keeps size 1.
            int size = 1;
            if (render instanceof RenderList) {
                size = ((Number) mvc.getPropertyByName("Size").getObject()).intValue();
            }

            boolean disabled = (Boolean) mvc.getPropertyByName("Disabled").getObject();
            String title = (String) mvc.getPropertyByName("rTitle").getObject();

            boolean multi = false;
            String style = ExportHelper.getStyle(mvc, ctx);
            String[] dsSelectValue = null;
            Vector texts = null;
            Vector values = null;
            int[] nullValueIndex = mvc.getNothingIndex();

            // A list may have several selected values and may allow multiple selection, while a
            // drop-down has exactly one selected value; any other render type returns without
            // output, though afterRender still runs.
            if (render instanceof RenderList) {
                multi = (Boolean) mvc.getPropertyByName("Multiple").getObject();
                texts = ((RenderList) render).getTexts();
                values = ((RenderList) render).getValues();
                List selectedValues = ((RenderList) render).getSelectedValues();
                if (selectedValues != null && selectedValues.size() > 0) {
                    dsSelectValue = (String[]) selectedValues.toArray(new String[selectedValues.size()]);
                }
            } else if (render instanceof RenderDropDownList) {
                texts = ((RenderDropDownList) render).getTexts();
                values = ((RenderDropDownList) render).getValues();
                objType = "render_dropdownlist";
                // The single selected value is wrapped in a one-element array so the option loop
                // can match both render kinds the same way.
                dsSelectValue = new String[1];
                dsSelectValue[0] = ((RenderDropDownList) render).getSelectedValues();
            } else {
                return;
            }

            // table border
            int x0 = 0;
            int y0 = 0;
            DSTemplatible temp = mvc.getTemplate();
            Hashtable properties = temp.getProperties();
            int bw = 0;
            int iBorderWidth = 0;
            int[] borderWidthArr = ctx.getBorderWidthArray();
            // BorderWidth is optional; when it is absent or converts to zero pixels, the border
            // array is left holding whatever the context already had.
            if (properties.get("BorderWidth") != null) {
                iBorderWidth = unit2pixel(((Number) temp.getPropertyByName("BorderWidth").getObject()).intValue());
            }
            // For each side (slot 0 top, 1 left, 2 bottom, 3 right) whose line is on, a non-IE
            // context subtracts the border from the outer height or width and zeroes the slot,
            // while an IE context keeps the outer size and stores the width in the slot. Sides
            // whose line is off get 0. Example: width 100, border 2, left and right on: non-IE
            // gives w=96 with slots 0, and IE gives w=100 with an inner width of 96 later.
            if (iBorderWidth > 0) {
                if (((Number) temp.getPropertyByName("TopLine").getObject()).intValue() != 0) {
                    if (!ctx.isIE()) {
                        h -= iBorderWidth;
                        borderWidthArr[0] = 0;
                    } else {
                        borderWidthArr[0] = iBorderWidth;
                    }
                } else {
                    borderWidthArr[0] = 0;
                }
                if (((Number) temp.getPropertyByName("LeftLine").getObject()).intValue() != 0) {
                    if (!ctx.isIE()) {
                        w -= iBorderWidth;
                        borderWidthArr[1] = 0;
                    } else {
                        borderWidthArr[1] = iBorderWidth;
                    }
                } else {
                    borderWidthArr[1] = 0;
                }
                if (((Number) temp.getPropertyByName("BottomLine").getObject()).intValue() != 0) {
                    if (!ctx.isIE()) {
                        h -= iBorderWidth;
                        borderWidthArr[2] = 0;
                    } else {
                        borderWidthArr[2] = iBorderWidth;
                    }
                } else {
                    borderWidthArr[2] = 0;
                }
                if (((Number) temp.getPropertyByName("RightLine").getObject()).intValue() != 0) {
                    if (!ctx.isIE()) {
                        w -= iBorderWidth;
                        borderWidthArr[3] = 0;
                    } else {
                        borderWidthArr[3] = iBorderWidth;
                    }
                } else {
                    borderWidthArr[3] = 0;
                }
            }

            setProperty("id", id);
            setProperty("instName", instName);
            setProperty("cssClass", cssName);
            setProperty("dsId", ctx.getDSId(mvc));
            setProperty("compType", String.valueOf(mvc.getObjectType()));
            setProperty("objType", objType);

            String style1 = "";
            Hashtable groups = ctx.getGroups();
            // When writing a form, find the nearest DSSection or DSBody ancestor, then search each
            // group's HTML-object table (element 1 of its array) for that ancestor's data-stream
            // id. The first match shifts the control, links it to the section through pid, and
            // sets visibility from the section's show flags according to its type code.
            if (isForm) {
                Enumeration enumeration = groups.keys();
                JRObjectResult obj = (JRObjectResult) mvc.getParent();
                // Every ancestor up to a DSSection or DSBody must be a JRObjectResult for these
                // casts to hold.
                while (!(obj instanceof DSSection) && !(obj instanceof DSBody)) {
                    obj = (JRObjectResult) obj.getParent();
                }
                while (enumeration.hasMoreElements()) {
                    Hashtable htmlObjs = (Hashtable) ((Object[]) groups.get(enumeration.nextElement()))[1];
                    if (htmlObjs.get(ctx.getDSId(obj)) != null) {
                        SectionInfo section = (SectionInfo) htmlObjs.get(ctx.getDSId(obj));
                        if (section != null) {
                            boolean isVisible = true;
                            if (section.getType() == 515) {
                                isVisible = section.isShowParent();
                            } else if (section.getType() == 519 || section.getType() == 518) {
                                isVisible = section.isShow() && section.isShowParent();
                            }

                            // The shift is the section's current position minus its designed one.
                            // Example: a section designed at y 200 and currently at y 350 moves
                            // the control down by the pixel equivalent of 150 units.
                            x += unit2pixel(section.getCurX() - section.getX());
                            y += unit2pixel(section.getCurY() - section.getY());
                            setProperty("pid", section.getDsid());
                            setProperty("visibility", isVisible ? "visible" : "hidden");
                            break;
                        }
                    }
                }
                style = style + style1;
            }

            setZIndex(10);

            // A fixed z-index of 10 is appended to the style, and the same string serves both the
            // outer box and the inner select.
            String zindexStyle = style + " z-index:" + getZIndex() + "; ";
            setProperty("zindex", zindexStyle);
            setProperty("rect", ExportHelper.wrapRectangle(x, y, w, h));

            setProperty("sid", instName);
            setProperty("scssClass", cssName);
            setProperty("size", String.valueOf(size));
            setProperty("name", name);
            setProperty("scssStyle", zindexStyle);
            // The inner select rectangle sits at 0,0 inside the outer box and subtracts whichever
            // border widths remain in the array, which are non-zero after the border block only on
            // the IE path.
            setProperty("srect", ExportHelper.wrapRectangle(x0, y0, w - borderWidthArr[1] - borderWidthArr[3], h - borderWidthArr[0] - borderWidthArr[2]));
            setProperty("isMultiple", multi ? "MULTIPLE" : "");
            setProperty("title", !title.equals("") ? title : "");
            setProperty("isDisabled", disabled ? " disabled" : "");

            // Event actions come from the report mode's current renderer and are built only
            // outside RSD mode; without a mode, the actions property is not set.
            JetRptMode jetrptmode = null;
            if (!ctx.isRsd()) {
                jetrptmode = ((JRObjectTemplate) mvc.getTemplate()).getJetRptMode();
            }
            if (jetrptmode != null) {
                RptRenderer rptrenderer = jetrptmode.getCurrentRender();
                String[][] actions = ctx.buildActionList(rptrenderer, ctx.getDSId(mvc));
                String actionStr = "";
                for (int i = 0; i < actions.length; i++) {
                    actionStr += ExportHelper.wrapKeyValuePair(actions[i][0], actions[i][1], "=");
                }
                setProperty("actions", actionStr);
            }

            int index = -1;
            int nullIndex = -1;
            List optionList = new ArrayList();

            // Texts and values are read at the same position, so both vectors must be equal in
            // length. index is the value's position among the selected values, or -1; when
            // dsSelectValue is null it stays -1 and no option is marked selected.
            for (int i = 0; i < values.size(); i++) {
                SelectOptionBean option = new SelectOptionBean();
                if (dsSelectValue != null) {
                    index = ExportHelper.indexOf(dsSelectValue, (String) values.get(i));
                }

                // k is the last position of i in the nothing-index array, or -1; only whether it
                // equals -1 is used.
                int k = this.indexOf(nullValueIndex, i);
                if (k != -1) {
                    option.setAllValueStr("all_value_str=\"" + ExportHelper.transactValueStr((String) values.get(i)) + "\" ");
                } else {
                    option.setAllValueStr("");
                }

                option.setValue(k == -1 ? ExportHelper.transactValueStr((String) values.get(i)) : ALL_VALUE_STR);
                option.setSelected(index != -1 ? "selected" : "");
                option.setContent(ExportHelper.transactStr((String) texts.get(i)));
                optionList.add(option);
            }
            // The options sub-view repeats once per option; with no values, neither the iteration
            // count nor the list is set.
            if (optionList.size() > 0) {
                viewLogic.getViewLogic("options").setIterations(optionList.size());
                viewLogic.putContextValue("optionList", optionList);
            }

            if (shadow) {
                // Shadow reads its position and full size from these context keys, so they must be
                // put before Shadow.render runs; its HTML is embedded as the shadow property.
                ctx.put("shadowLeft", x);
                ctx.put("shadowTop", y);
                ctx.put("shadowWidth", unit2pixel(mvc.getWidth()));
                ctx.put("shadowHeight", unit2pixel(mvc.getHeight()));

                RenderBuffer sBuf = new RenderBuffer(1024);
                new Shadow(mvc, ctx).render(sBuf);
                setProperty("shadow", sBuf.toString());

            } else
                setProperty("shadow", "");

            // This runs only after every property is set, because toHTMLString renders the filled
            // template.
            buf.append(toHTMLString());

        } catch (Exception ex) {


            // Any exception, such as one from a missing property, is wrapped with the class name
            // and the template instance name.
            throw new WRException(589825, ex, this.getClass().getSimpleName() + "@" + ((JRObjectResult) (this.dsObj)).getTemplate().getInstName());
        } finally {
            // Runs on the early returns as well, pairing with the beforeRender call.
            super.afterRender();
        }

    }

    /**
     * Searches from the end, so with duplicates the last matching position wins, and a null array
     * yields -1. Example: {3,5,3} with e=3 returns 2.
     */
    public static int indexOf(int[] array, int e) {
        if (array == null)
            return -1;

        int idx = -1;
        for (int i = (array.length - 1); i >= 0; i--) {
            if (array[i] == e) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    @Override
    public String getObjcType() {
        return null;
    }

}
