/*
 * Renders one report field into an HTML fragment by filling a template with properties and
 * appending the result to the caller's buffer. The render method picks a sub-component by the
 * field's render type and renders that component's markup into a separate buffer. It then works
 * out the field's pixel box from its size, borders, shadow, enclosing table cell and section
 * offsets, and writes these as a CSS style string. Ad hoc editing flags, form grouping data and
 * filter or sort controls are added from the shared RuntimeInfo context. The fragment comes from
 * the component template's toHTMLString once every property has been set.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.exporter.SectionInfo;
import com.mirevo.web.util.UserAgent;

import guitools.PainterConstants;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.datastream.DSBody;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptField;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.web.dhtml.ExportRuntimeInfo;

/**
 * Field component. Its render output wraps the markup of a nested input, text, image or list
 * component in a positioned container.
 */
public class Field extends ComponentBase {
    public Field(JRObjectResult obj, RuntimeInfo ctx) {
        super(obj, ctx);
    }

    /**
     * Builds the whole field fragment in one pass. Any exception is wrapped in a WRException
     * tagged with the class name and template instance name. The render type chooses both the
     * inner component and, through isAbsolute, which style rules are applied.
     */
    @Override
    public void render(RenderBuffer rb) throws WRException {
        final DSField dsObj = (DSField) this.dsObj;
        // A field with a form index belongs to a form. In ad hoc mode such a field is written only
        // while the form itself is being written; otherwise nothing at all is emitted.
        if (dsObj.getFormIndex() != -1) {
            Boolean isAdhoc = ctx.isTrue("isAdhoc");
            if (isAdhoc && !ctx.isWritingForm())
                return;
        }

        // Stays -1 unless the parent is a table cell; -1 turns off the height clamp further down.
        int cellHeight = -1;

        try {
            // The template must be loaded before any setProperty call, because each property fills
            // a slot in this template.
            initialize(ExportHelper.getTemplatePath(Field.class.getName()));

            DSTemplatible dsTemplate = dsObj.getTemplate();
            int HorizontalAlignment = ((Integer) dsTemplate.getPropertyByName("HorizontalAlignment").getObject()).intValue();
            Containable ct = (Containable) dsObj.getParent();
            if ((ct != null) && (ct instanceof DSTableCell)) {
                DSTableCell cell = (DSTableCell) ct;
                int topBorderWidth = ((Number) cell.getPropertyByName("border-top-width").getObject()).intValue();
                int leftBorderWidth = ((Number) cell.getPropertyByName("border-left-width").getObject()).intValue();
                int bottomBorderWidth = ((Number) cell.getPropertyByName("border-bottom-width").getObject()).intValue();
                int rightBorderWidth = ((Number) cell.getPropertyByName("border-right-width").getObject()).intValue();
                int cellWidth = cell.getWidth();
                cellHeight = cell.getHeight();
            }

            boolean highlight = ctx.isHighLight() && dsObj == ctx.getTargetObject();
            boolean highlightAll = ctx.isHighLightAll() && ctx.getTargetObjects().contains(dsObj);
            Propertiable pty = dsObj.getPropertyByName("renderType");
            String fieldIdStr = (dsObj.getPropertyByName("id") == null) ? "" : ((String) dsObj.getPropertyByName("id").getObject());
            String cssName = ctx.getCssName(dsObj);
            boolean Shadow = ((Boolean) dsObj.getPropertyByName("Shadow").getObject()).booleanValue();
            // The offsets come from the context and are used as the position of any field whose
            // FieldType is not FieldInNormal.
            final int offsetX = (Integer) ctx.get("offsetX");
            final int offsetY = (Integer) ctx.get("offsetY");

            final Object fieldType = ctx.get("FieldType");
            int left, top;
            // A field in the normal layout is placed at its own coordinates, converted from report
            // units to pixels. Other field types take the context offsets.
            if (fieldType != null && ((String) fieldType).equals("FieldInNormal")) {
                left = unit2pixel(super.getX());
                top = unit2pixel(super.getY());
            } else {
                left = unit2pixel(offsetX);
                top = unit2pixel(offsetY);
            }

            // The style buffer starts from the object's base style; position, size and visibility
            // rules are appended to it later.
            RenderBuffer styleRB = new RenderBuffer(256).append(ExportHelper.getStyle(dsObj, ctx));

            Hashtable templateProperties = dsTemplate.getProperties();

            String htmlType = null;
            boolean isAbsolute = false;

            int renderType = -1;
            // A field with no renderType property is treated as plain text (type 0).
            if (pty == null) {
                renderType = 0;
            } else {
                renderType = (Integer) pty.getObject();
            }

            // These types get isAbsolute: the CSS class and an overflow rule are set, and borders
            // may shrink the box. All other types get explicit absolute positioning with no margin
            // or padding instead.
            if (renderType == 0 || renderType == 2 || renderType == 3 || renderType == 10 || renderType == 6 || renderType == 7 || renderType == 9 || renderType == 8
                    || renderType == 1 || renderType == 15) {
                isAbsolute = true;
            }

            // Border width adjustments.
            int top_adj = 0, left_adj = 0;
            int w, h, bdWidth = 0;
            // Border widths in pixels, in the order top, left, bottom, right. A side with no line
            // gets 0.
            int[] _BorderWidthTab = new int[]{0, 0, 0, 0};

            // The width is read only when the template defines BorderWidth, so bdWidth stays 0 and
            // no side is processed otherwise.
            if (templateProperties.get("BorderWidth") != null) {
                bdWidth = unit2pixel(((Number) dsObj.getPropertyByName("BorderWidth").getObject()).intValue());
            }
            if (bdWidth > 0) {
                if ((((Number) dsObj.getPropertyByName("TopLine").getObject()).intValue()) != 0) {
                    // Top and bottom lines both reduce the height adjustment. For example, bdWidth
                    // 2 with both lines gives top_adj -4, so a 50 px box becomes 46 px. Left and
                    // right lines reduce left_adj in the same way.
                    if (canShrinkBorder(ctx) && isAbsolute) top_adj -= bdWidth;
                    _BorderWidthTab[0] = bdWidth;
                } else {
                    _BorderWidthTab[0] = 0;
                }
                if ((((Number) dsObj.getPropertyByName("LeftLine").getObject()).intValue()) != 0) {
                    if (canShrinkBorder(ctx) && isAbsolute) left_adj -= bdWidth;
                    _BorderWidthTab[1] = bdWidth;
                } else {
                    _BorderWidthTab[1] = 0;
                }
                if ((((Number) dsObj.getPropertyByName("BottomLine").getObject()).intValue()) != 0) {
                    if (canShrinkBorder(ctx) && isAbsolute) top_adj -= bdWidth;
                    _BorderWidthTab[2] = bdWidth;
                } else {
                    _BorderWidthTab[2] = 0;
                }
                if ((((Number) dsObj.getPropertyByName("RightLine").getObject()).intValue()) != 0) {
                    if (canShrinkBorder(ctx) && isAbsolute) left_adj -= bdWidth;
                    _BorderWidthTab[3] = bdWidth;
                } else {
                    _BorderWidthTab[3] = 0;
                }
            }
            // Handed to the context so that the nested component rendered next can read the
            // per-side widths.
            ctx.setBorderWidthArray(_BorderWidthTab);

            // Holds only the inner component's markup. It becomes the fieldContent property, or
            // the whole output for hidden fields.
            RenderBuffer fieldContentRB = new RenderBuffer(1024);

            Object component = null;
            // Each case creates the matching component and renders it into fieldContentRB.
            // htmlType becomes the objType property of the wrapper.
            switch (renderType) {
                case 0:
                    htmlType = "render_text";
                    component = new Text(dsObj, ctx);
                    ((Text) component).render(fieldContentRB);
                    break;
                case 4:
                    htmlType = "render_textfield";
                    component = new TextField(dsObj, ctx);
                    ((TextField) component).render(fieldContentRB);
                    break;
                case 5:
                    htmlType = "render_textarea";
                    component = new TextArea(dsObj, ctx);
                    ((TextArea) component).render(fieldContentRB);
                    break;
                case 6:
                    htmlType = "render_checkbox";
                    component = new CheckBox(dsObj, ctx);
                    ((CheckBox) component).render(fieldContentRB);
                    break;
                case 7:
                    htmlType = "render_radio";
                    component = new RadioButton(dsObj, ctx);
                    ((RadioButton) component).render(fieldContentRB);
                    break;
                case 3:
                    htmlType = "render_image";
                    component = new Image(dsObj, ctx);
                    ((Image) component).render(fieldContentRB);
                    break;
                case 10:
                    htmlType = "render_imagebutton";
                    component = new ImageButton(dsObj, ctx);
                    ((ImageButton) component).render(fieldContentRB);
                    break;
                // List and dropdown list render only for parameter fields. For any other field,
                // htmlType is still set but the content stays empty.
                case 8:
                    htmlType = "render_list";
                    if (dsObj instanceof DSParameterField) {
                        component = new RList(dsObj, ctx);
                        ((RList) component).render(fieldContentRB);
                    }
                    break;
                case 9:
                    htmlType = "render_dropdownlist";
                    if (dsObj instanceof DSParameterField) {
                        component = new RList(dsObj, ctx);
                        ((RList) component).render(fieldContentRB);
                    }
                    break;
                case 11:
                    htmlType = "render_button";
                    component = new Button(dsObj, ctx);
                    ((Button) component).render(fieldContentRB);
                    break;
                case 12:
                    htmlType = "render_submit";
                    component = new SubmitButton(dsObj, ctx);
                    ((SubmitButton) component).render(fieldContentRB);
                    break;
                case 13:
                    htmlType = "render_reset";
                    component = new ResetButton(dsObj, ctx);
                    ((ResetButton) component).render(fieldContentRB);
                    break;
                case 1:
                    htmlType = "render_rank";
                    component = new Rank(dsObj, ctx);
                    ((Rank) component).render(fieldContentRB);
                    break;
                case 2:
                    htmlType = "render_barcode";
                    component = new Barcode(dsObj, ctx);
                    ((Barcode) component).render(fieldContentRB);
                    break;
                case 14:
                    htmlType = "render_hiddenfield";
                    component = new HiddenField(dsObj, ctx);
                    ((HiddenField) component).render(fieldContentRB);
                    break;
                // Type 15 picks the component by the type of the field's Render object. Any render
                // type not listed leaves htmlType null and the content empty.
                case 15:
                    switch (dsObj.getRender().getType()) {
                        case 4:
                            htmlType = "render_textfield";
                            component = new TextField(dsObj, ctx);
                            ((TextField) component).render(fieldContentRB);
                            break;
                        case 6:
                            htmlType = "render_checkbox";
                            component = new CheckBox(dsObj, ctx);
                            ((CheckBox) component).render(fieldContentRB);
                            break;
                        case 9:
                            htmlType = "render_dropdown";
                            if (dsObj instanceof DSParameterField) {
                                component = new DList(dsObj, ctx);
                                ((DList) component).render(fieldContentRB);
                            }
                            break;
                        case 17:
                            htmlType = "render_date";
                            component = new DateField(dsObj, ctx);
                            ((DateField) component).render(fieldContentRB);
                            break;
                        case 18:
                            htmlType = "render_multiple";
                            component = new MultiValueSelector(dsObj, ctx);
                            ((MultiValueSelector) component).render(fieldContentRB);
                            break;
                        case 19:
                            htmlType = "render_date_dropdown";
                            if (dsObj instanceof DSParameterField) {
                                component = new DateFieldList(dsObj, ctx);
                                ((DateFieldList) component).render(fieldContentRB);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Unknown types still get a wrapper, with a fixed message as the content.
                default:
                    fieldContentRB.append("Nonsupport Render Type");
                    break;
            }

            // Hidden fields output only their content.
            if (renderType == 14) {
                rb.append(fieldContentRB);
                return;
            }

            // Sizes are still in report units here; they are converted to pixels only after the
            // shadow is subtracted.
            int _w = dsObj.getWidth();
            if (ct != null) {
                if (ct instanceof DSTableCell) {
                    // With autoExpand, a field inside a table cell grows by its left and right
                    // overflow. For example, width 100 plus right overflow 20 gives 120 units
                    // before conversion.
                    final boolean autoExpand = Boolean.TRUE.equals(ctx.get("autoExpand"));
                    Render render = dsObj.getRender();
                    if (autoExpand && render.getRightOverflow() > 0)
                        _w += render.getRightOverflow();
                    if (autoExpand && render.getLeftOverflow() > 0)
                        _w += render.getLeftOverflow();
                }
            }

            int _h = dsObj.getHeight();
            // The field height is clamped to its table cell's height, so the field never draws
            // past the cell.
            if (_h > cellHeight && cellHeight != -1)
                _h = cellHeight;

            // The shadow width is removed before conversion, and then the border adjustment in
            // pixels is added. A box that ends up zero or negative is hidden further down.
            w = unit2pixel(_w - (Shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0)) + left_adj;
            h = unit2pixel(_h - (Shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0)) + top_adj;

            boolean isPriorToHtml = dsTemplate.getTransWhileToHtml(dsObj);
            boolean wordWrap = dsTemplate.getWordWrap(dsObj);
            // Wrapping is turned off when the template converts content before HTML output or when
            // word wrap is off.
            if (isPriorToHtml || !wordWrap) {
                setProperty("isNoWrap", "noWrap");
            }
            setProperty("dsId", ctx.getDSId(dsObj));
            setProperty("objType", htmlType);
            setProperty("compType", String.valueOf(256));
            String instName = dsTemplate.getInstName();
            // Ad hoc editing metadata is added only outside RSD mode. It includes the resize flags
            // and the "co" value, formed as alignValue,depth.
            if (ctx.isAdHoc() && !ctx.isRsd()) {
                int depth = -1;
                int alignValue = 15;

                String targetValue = (String) ctx.get("FieldType");
                // Cross-table fields get a code chosen by template class. For example, an X-header
                // database field at depth 2 gives "8,2", and an aggregate field with index 1 gives
                // "7,1".
                if (targetValue != null && targetValue.equals("FieldInCrossTable")) {
                    if (dsTemplate instanceof JetRptCTHdDBField) {
                        JetRptCTHdDBField field = (JetRptCTHdDBField) dsObj.getTemplate();
                        depth = field.getDepth(null);
                        if (field.isXheader.get()) {
                            setProperty("isRSZY", "TRUE");
                            alignValue = 8;
                        } else {
                            setProperty("isRSZX", "TRUE");
                            alignValue = 9;
                        }

                        setProperty("isRSZ", "TRUE");
                        setProperty("instName", instName);
                        // A non-empty blColumnName takes priority over the column name the field
                        // reports.
                        String colName = (field.blColumnName.get() != null && !field.blColumnName.get().equals("")) ? field.blColumnName.get() : field.getColumnName(null);

                        setProperty("colName", colName);
                    } else if (dsTemplate instanceof JetRptCTAggField) {
                        JetRptCTAggField field = (JetRptCTAggField) dsObj.getTemplate();
                        depth = field.index.get();
                        alignValue = 7;
                        setProperty("isRSZ", "TRUE");
                        setProperty("isRSZX", "TRUE");
                        setProperty("isRSZY", "TRUE");
                        setProperty("colName", field.getAggInfo().getRelativeField(null));
                    } else if (dsTemplate instanceof JetRptCTHdLabelField) {
                        JetRptCTHdLabelField field = (JetRptCTHdLabelField) dsObj.getTemplate();
                        depth = field.getDepth(null);
                        alignValue = 10;
                        setProperty("isRSZ", "TRUE");
                        boolean isVertical = false;
                        // A label header can be resized only along one axis. A vertical
                        // cross-table layout allows X, otherwise Y.
                        isVertical = ((JetRptCTCrossTab) ((JetRptField) dsObj.getTemplate()).getParent()).verticalLayout.get();
                        if (isVertical)
                            setProperty("isRSZX", "TRUE");
                        else
                            setProperty("isRSZY", "TRUE");

                        setProperty("instName", instName);
                    }
                    setProperty("co", alignValue + "," + depth);
                } else {
                    if (ctx.isCanResize()) {
                        setProperty("isRSZ", "TRUE");
                        setProperty("isRSZX", "TRUE");
                        setProperty("isRSZY", "TRUE");
                    }
                    // Other ad hoc fields carry their font family, point size, bold, italic,
                    // underline and alignment as a quoted, comma-separated list. Object type
                    // 0x0101 adds a trailing ",1".
                    String[] fontSetting = ((ExportRuntimeInfo) ctx).getFontSetting(dsObj);
                    String fontType = fontSetting[0];
                    int fontSize = ExportHelper.convertInchToPt(Double.parseDouble(fontSetting[1]));

                    setProperty("co", String.valueOf(15));
                    StringBuilder fontProperties = new StringBuilder();
                    fontProperties.append("'")
                            .append(ExportHelper.transactStr(fontType)).append("','").append(String.valueOf(fontSize)).append("','")
                            .append(dsObj.getPropertyByName("Bold")).append("','").append(dsObj.getPropertyByName("Italic")).append("','")
                            .append(dsObj.getPropertyByName("Underline")).append("','").append(dsObj.getPropertyByName("HorizontalAlignment")).append("'");
                    if (dsObj.getObjectType() == 0x0101)
                        fontProperties.append(",1");
                    setProperty("props", fontProperties.toString());
                }

                if (ctx.isCanMove()) {
                    // Moving is allowed only when the template's position value is 2.
                    if (((JRObjectTemplate) dsTemplate).position.intValue() == 2) {
                        setProperty("isCanMove", "TRUE");
                    }
                }
            }

            // Set for every field. It replaces any instName set in the ad hoc branch above with
            // the same template value.
            setProperty("instName", dsTemplate.getInstName());
            // Form fields record their parent's DS id so the form can link the field to its
            // container.
            if (dsObj.getFormIndex() != -1) {
                setProperty("parentDSId", ctx.getDSId((JRObjectResult) dsObj.getParent()));
            }
            if (isAbsolute) {
                setProperty("cssClass", cssName);
                // With autoExpand, absolute fields let content overflow, matching the widened
                // width computed above.
                if (ctx.get("autoExpand") != null && ctx.get("autoExpand").equals(Boolean.TRUE)) {
                    styleRB.appendC("overflow", "visible");
                } else {
                    styleRB.appendC("overflow", "hidden");
                }
            } else {
                styleRB.appendC("position", "absolute").
                        appendC("overflow", "hidden").
                        appendC("margin", "0px").
                        appendC("padding", "0px");
            }

            SectionInfo sectionInfo = null;
            // When writing a form, the field is shifted by the distance its enclosing section has
            // moved. Its visibility follows that section's show flags, found through the group
            // tables.
            if (ctx.isWritingForm()) {
                boolean bool = true;
                Hashtable groups = this.ctx.getGroups();
                Enumeration enumeration = groups.keys();
                // Find the enclosing section or body.
                JRObjectResult oj = (JRObjectResult) dsObj.getParent();
                while (!(oj instanceof DSSection) && !(oj instanceof DSBody))
                    oj = (JRObjectResult) oj.getParent();
                // Only the first group holding this section is used. If no group holds it, no
                // offset and no visibility rule are added.
                while (enumeration.hasMoreElements()) {
                    Object key = enumeration.nextElement();
                    Object[] obj = (Object[]) groups.get(key);
                    Hashtable hashtable = (Hashtable) obj[1];
                    if (hashtable.get(this.ctx.getDSId(oj)) != null) {
                        sectionInfo = (SectionInfo) hashtable.get(this.ctx.getDSId(oj));
                        if (sectionInfo != null) {
                            // Type 515 depends only on the parent being shown. Types 518 and 519
                            // also need the section itself to be shown; any other type stays
                            // visible.
                            if (sectionInfo.getType() == 515) {
                                bool = sectionInfo.isShowParent();
                            } else if (sectionInfo.getType() == 519 || sectionInfo.getType() == 518) {
                                bool = sectionInfo.isShow() && sectionInfo.isShowParent();
                            }
                            // Adds the section's current minus original position. For example,
                            // curY 300 and y 200 move the field down by the pixel value of 100
                            // units.
                            left += unit2pixel(sectionInfo.getCurX() - sectionInfo.getX());
                            top += unit2pixel(sectionInfo.getCurY() - sectionInfo.getY());
                            setProperty("pid", sectionInfo.getDsid());
                            styleRB.appendC("visibility", (bool) ? "visible" : "hidden");
                            sectionInfo = null;
                            break;
                        }
                    }
                }
            } else {
                styleRB.appendC("visibility", (dsTemplate.getInvisible(dsObj) != true) ? "visible" : "hidden");
            }

            // The single highlighted target always gets the fixed id jro__target, in place of its
            // own id.
            if (highlight) {
                setProperty("fieldId", "jro__target");
            } else {
                setProperty("fieldId", fieldIdStr);
            }
            styleRB.appendC("z-index", getZIndex());
            styleRB.appendC("width", w + "px");
            styleRB.appendC("height", h + "px");
            // A box with no positive size is hidden. The rule is appended after any earlier
            // visibility entry.
            if (w <= 0 || h <= 0) {
                styleRB.appendC("visibility", "hidden");
            }
            styleRB.appendC("top", top + "px");
            styleRB.appendC("left", left + "px");

            setProperty("isValid", String.valueOf(dsObj.isValid()));
            setProperty("fieldStyle", styleRB.toString());

            Boolean isGoMode = ctx.isTrue("isGoMode");
            // Filter and sort controls are built only outside RSD and go mode. They need a
            // non-empty BindColumn, which is upper-cased before use.
            if (!ctx.isRsd() && !isGoMode) {
                StringBuilder img = new StringBuilder();
                String bindColumn = "";

                Propertiable ft = dsObj.getPropertyByName("BindColumn");
                Propertiable filterable = dsObj.getPropertyByName("Filterable");
                boolean filter = false;
                if ((filterable != null) && (ft != null) && (!((String) ft.getObject()).equals(""))) {
                    // The filter flag is passed on to the sortable image builder, so the sort
                    // control knows that a filter control is also present.
                    filter = (Boolean) filterable.getObject();
                    if (filter) {
                        bindColumn = ((String) ft.getObject()).toUpperCase();
                        img.append(ctx.buildFilterableImg(dsObj, bindColumn, left, top, w, h));
                    }
                }
                Propertiable ft1 = dsObj.getPropertyByName("Sortable");
                if ((ft1 != null) && (ft != null) && (!((String) ft.getObject()).equals("")) && ((Boolean) ft1.getObject()).booleanValue()) {
                    bindColumn = ((String) ft.getObject()).toUpperCase();
                    img.append(ctx.buildSortableImg(dsObj, bindColumn, w, h, filter));
                }
                setProperty("controls", img.toString());
            }

            // Set last, once every property is filled, before the template produces the final
            // fragment.
            setProperty("fieldContent", fieldContentRB.toString());
            rb.append(this.toHTMLString());
        } catch (Exception exc) {
            throw new WRException(589825, exc,
                    getClass().getSimpleName() + "@" + ((JRObjectResult) this.dsObj).getTemplate().getInstName());
        }
    }

    /**
     * Border shrinking is allowed for every client except Internet Explorer below version 8. The
     * info argument must be an ExportRuntimeInfo.
     */
    private boolean canShrinkBorder(RuntimeInfo info) {
        UserAgent ua = ((ExportRuntimeInfo) info).getUserAgent();
        boolean canShrink = true;
        if (ua.isIE()) {
            if (ua.getIEVersion() < 8)
                canShrink = false;
        }
        return canShrink;
    }

    /**
     * Always returns null for this component.
     */
    @Override
    public String getObjcType() {
        return null;
    }
}
