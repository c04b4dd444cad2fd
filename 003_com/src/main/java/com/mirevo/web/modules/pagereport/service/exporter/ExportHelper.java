/*
 * Turns jet datastream report results into DHTML pieces: CSS class rules, inline style strings,
 * parent-relative positions and sizes, shape bounds, and the exporter Component that renders each
 * result. createComponent picks a component first by the result's Java class and then by its
 * numeric object type, and returns null for results that are hidden or excluded from DHTML export.
 * getClazz builds one class rule per template from template properties. getStyle emits only values
 * flagged as changed at run time on a single result, so its output sits on top of that rule. Font
 * family lookups go through a static cache guarded by synchronizing on the cache map, and
 * RuntimeInfo supplies resolution, zoom and browser flags to every sizing step.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

import com.mirevo.awt.JFont;
import com.mirevo.web.modules.pagereport.service.exporter.components.Body;
import com.mirevo.web.modules.pagereport.service.exporter.components.Chart;
import com.mirevo.web.modules.pagereport.service.exporter.components.Container;
import com.mirevo.web.modules.pagereport.service.exporter.components.CrossTable;
import com.mirevo.web.modules.pagereport.service.exporter.components.Field;
import com.mirevo.web.modules.pagereport.service.exporter.components.FilterControl;
import com.mirevo.web.modules.pagereport.service.exporter.components.GMap;
import com.mirevo.web.modules.pagereport.service.exporter.components.GroupController;
import com.mirevo.web.modules.pagereport.service.exporter.components.HeatMapGroupRectHint;
import com.mirevo.web.modules.pagereport.service.exporter.components.Map;
import com.mirevo.web.modules.pagereport.service.exporter.components.MultiValueContainer;
import com.mirevo.web.modules.pagereport.service.exporter.components.NavigateControl;
import com.mirevo.web.modules.pagereport.service.exporter.components.OLE;
import com.mirevo.web.modules.pagereport.service.exporter.components.Page;
import com.mirevo.web.modules.pagereport.service.exporter.components.Paragraph;
import com.mirevo.web.modules.pagereport.service.exporter.components.ParagraphText;
import com.mirevo.web.modules.pagereport.service.exporter.components.ParameterFormControl;
import com.mirevo.web.modules.pagereport.service.exporter.components.Picture;
import com.mirevo.web.modules.pagereport.service.exporter.components.Section;
import com.mirevo.web.modules.pagereport.service.exporter.components.Shape;
import com.mirevo.web.modules.pagereport.service.exporter.components.SubReport;
import com.mirevo.web.modules.pagereport.service.exporter.components.Table;
import com.mirevo.web.modules.pagereport.service.exporter.components.TableCell;
import com.mirevo.web.modules.pagereport.service.exporter.components.TableRow;
import com.mirevo.web.modules.pagereport.service.exporter.components.Tabular;
import com.mirevo.web.modules.pagereport.service.exporter.components.TabularCell;
import com.mirevo.web.modules.pagereport.service.exporter.components.TextBox;
import com.mirevo.web.modules.pagereport.service.exporter.components.UDO;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.PropertiesConstant;
import com.mirevo.web.util.StringUtil;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import jet.JDException;
import jet.cs.CSUtil;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGroupControlImg;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSOLEObj;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBox;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextObject;
import jet.report.table.JetRptTableCell;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.webreport.service.DSResultKit;

/**
 * Every member is static; the only state is the static lookup tables and the font cache, which are
 * shared across threads.
 */
public class ExportHelper {
    /**
     * Prepended by prefixNaming to build element names, e.g. prefixNaming("x") returns "jro_x";
     * CONNECTPAGE_MAKR spells out the same prefix in its textarea name.
     */
    public final static String DHTML_PREFIX = "jro_";
    /**
     * Indexed by the integer line-style and border-style property values, with index 0 read by
     * callers as no border; indexes 3 and 4 both give "dotted". Callers index it without a range
     * check, so those style values must stay within 0 to 5.
     */
    private static final String[] BORDER_STYLE_NAMES = new String[]{
            "none", "solid", "dashed", "dotted", "dotted", "double"
    };

    /**
     * Returns the shared array itself, not a copy, so writing into it changes the names every
     * later style string uses.
     */
    public static String[] BDSTYLES() {
        return BORDER_STYLE_NAMES;
    }

    /**
     * Indexed by the HorizontalAlignment property; getClazz checks the index against the array
     * length first, so values outside 0 to 3 produce no text-align.
     */
    private static final String[] HALIGNMENT_NAMES = new String[]{
            "left", "right", "center", "justify"
    };

    public static String[] HALIGNMENTS() {
        return HALIGNMENT_NAMES;
    }

    /**
     * Indexed by the VerticalAlignment property with the same bounds check in getClazz, so only 0,
     * 1 and 2 produce a vertical-align declaration.
     */
    private static final String[] VALIGNMENT_NAMES = new String[]{
            "middle", "text-top", "text-bottom"
    };
    /**
     * Template property read by createComponent: when present and false the result gets no
     * component, unless its template is a JetRptTableCell.
     */
    public static final String ExportToDHTML = "ExportToDHTML";

    /**
     * Returns the shared array, so changes made through it affect getClazz as well.
     */
    public static String[] VALIGNMENTS() {
        return VALIGNMENT_NAMES;
    }

    /**
     * A result whose object type is 8192 is cast to DSReference and replaced by its referenced
     * data, repeating until another type appears. The loop has no depth limit, so the chain must
     * end in a non-reference result, and a null referent stops it with an exception.
     */
    public static JRObjectResult getRealObject(JRObjectResult object) {
        int type = object.getObjectType();
        // follow reference results until the referenced data is reached
        while (type == 8192) {
            object = ((DSReference) object).getRefData();
            type = object.getObjectType();
        }
        return object;
    }

    /**
     * Exposes the live cache map; getFontName synchronizes on this same map when reading and
     * writing it.
     */
    public static HashMap getFonts() {
        return FONT_CACHE;
    }

    /**
     * Fixed mapping from report font names to quoted CSS family names; getFontName returns these
     * directly, ignores bold and italic for them, and skips the cache. It is private and written
     * only in the static block below.
     */
    private static HashMap FONT_NAME_MAP = new HashMap();
    /**
     * Computed quoted family names keyed by font name concatenated with the bold and italic
     * booleans, e.g. "Abc", bold, not italic gives the key "Abctruefalse". getFontName only adds
     * entries.
     */
    private static HashMap FONT_CACHE = new HashMap();

    static {
        // The values already carry single quotes so they can go straight into a font-family
        // declaration.
        FONT_NAME_MAP.put("Default", "'Arial'");
        FONT_NAME_MAP.put("Dialog", "'Arial'");
        FONT_NAME_MAP.put("SansSerif", "'Arial'");
        FONT_NAME_MAP.put("Serif", "'Times New Roman'");
        FONT_NAME_MAP.put("Helvetica", "'sansserif'");
        FONT_NAME_MAP.put("TimesRoman", "'serif'");
        FONT_NAME_MAP.put("Courier", "'Courier New'");
        FONT_NAME_MAP.put("DialogInput", "'Courier New'");
        FONT_NAME_MAP.put("ZapfDingbats", "'WingDings'");
        FONT_NAME_MAP.put("Verdana-Bold", "'Verdana'");
        FONT_NAME_MAP.put("TimesNewRomanPS-BoldMT", "'Times New Roman'");
        FONT_NAME_MAP.put("BookAntiqua-Bold", "'BookAntiqua'");
        FONT_NAME_MAP.put("Garamond-Bold", "'Garamond'");
        FONT_NAME_MAP.put("Arial-BoldMT", "'Arial'");
        FONT_NAME_MAP.put("ArialMT", "'Arial'");
        FONT_NAME_MAP.put("Arial-Black", "'Arial Black'");
        FONT_NAME_MAP.put("Century", "'Century'");
    }

    /**
     * A leading asterisk marks a true-type font name; getFontName, both getFontStyle overloads and
     * getClazz test the same marker.
     */
    static boolean isTrueTypeFont(String fontName) {
        return fontName.startsWith("*");
    }

    /**
     * Resolves a report font name to a quoted CSS family in three steps: the fixed map, then the
     * cache, then FontSets, taking a JFont's mapped name or the font's English name. A leading
     * asterisk is removed and quotes added before caching. E.g. "Serif" returns "'Times New
     * Roman'" from the map without touching the cache, while an unmapped name is looked up once
     * per bold and italic combination.
     */
    public static String getFontName(String fontName, boolean isBold,
                                     boolean isItalic) {
        String rtnName = (String) FONT_NAME_MAP.get(fontName);
        // The fixed map is read outside the lock because it is not written after class
        // initialisation; the cache check and insert share one lock so a key is computed by one
        // thread at a time.
        if (rtnName == null)
            synchronized (FONT_CACHE) {
                rtnName = (String) FONT_CACHE.get(fontName + isBold + isItalic);
                if (rtnName == null) {
                    int style = 0;
                    if (isBold)
                        style |= Font.BOLD;
                    if (isItalic)
                        style |= Font.ITALIC;
                    // Unmarked fonts are requested with plain style, so their bold and italic
                    // variants resolve to the same family while still getting separate cache keys.
                    if (!isTrueTypeFont(fontName))
                        style = 0;
                    // The 16 point size only serves the lookup; the returned string carries no
                    // size.
                    Font font = FontSets.getFont(fontName, style, 16);
                    String familyName = null;
                    if (font instanceof JFont)
                        familyName = ((JFont) font).getMapFontName();
                    else
                        familyName = font.getFontName(Locale.ENGLISH);
                    // The family name must not be empty here, since charAt(0) is read whenever it
                    // is non-null.
                    if (familyName != null && familyName.charAt(0) == '*')
                        familyName = familyName.substring(1);
                    // When FontSets yields no name the report name itself is quoted and cached, so
                    // the method still returns a usable value.
                    familyName = familyName == null ? fontName : familyName;
                    rtnName = ("'" + familyName + "'");
                    FONT_CACHE.put(fontName + isBold + isItalic,
                            rtnName);
                }
            }
        return rtnName;
    }

    /**
     * Returns the English family of the FontSets font for the requested style with any leading
     * asterisk removed. Unlike getFontName it neither quotes nor caches, so getClazz writes this
     * value into font-family unquoted.
     */
    static String getTrueTypeFontName(String fontName, boolean isBold,
                                      boolean isItalic) {
        String m_cacheKey = fontName + isBold + isItalic;
        int style = 0;
        if (isBold)
            style |= Font.BOLD;
        if (isItalic)
            style |= Font.ITALIC;
        Font font = FontSets.getFont(fontName, style, 16);
        String familyName = font.getFamily(Locale.ENGLISH);
        style = FontSets.getTrueFontStyleForUser(fontName, style);
        if (familyName != null && familyName.charAt(0) == '*')
            familyName = familyName.substring(1);
        return familyName;
    }

    /**
     * Returns -1 for names without the asterisk marker, so callers mask the result only after
     * testing the marker. For marked names it sets Font.BOLD (1) and Font.ITALIC (2) as requested,
     * e.g. both give 3, then lets FontSets adjust that to the style the user's true-type font
     * supports.
     */
    static int getFontStyle(String fontName, boolean isBold,
                            boolean isItalic) {
        int style = -1;
        if (fontName.startsWith("*")) {
            style = 0;
            if (isBold)
                style |= Font.BOLD;
            if (isItalic)
                style |= Font.ITALIC;
            style = FontSets.getTrueFontStyleForUser(fontName, style);
        }
        return style;
    }

    /**
     * Delegates to Unit for conversion from report units to pixels at the given resolution; the
     * style builders pass every border width and font size through it.
     */
    public static int unit2pixel(int value, int resolution) {
        return Unit.convertUnitToPixel(value, resolution);
    }

    /**
     * Returns x relative to the start of the parent's content: the object's x minus the parent's
     * start x, minus the parent's border width when that width is positive and the parent's left
     * line is non-zero. E.g. x 500, parent start 100, border 10 with a left line gives 390. Values
     * stay in report units, and without a visible parent the raw x comes back.
     */
    public static int getX(JRVisiableResult object, RuntimeInfo rtInfo) {
        int x = 0, w = 0, border = 0;
        Containable parent = object.getParent();
        if (parent instanceof JRVisiableResult) {
            JRVisiableResult pObj = (JRVisiableResult) parent;
            Propertiable bp = pObj.getPropertyByName(PROPERTY_BORDERWIDTH);
            Propertiable lp = pObj.getPropertyByName(PROPERTY_LEFTLINE);
            // When the parent has a BorderWidth property it must also have LeftLine, because that
            // value is read without a null check.
            if (bp != null) {
                border = ((Number) bp.getObject()).intValue();
                if (border > 0 && ((Number) lp.getObject()).intValue() != 0)
                    x = border;
            }
            x = object.getX() - pObj.getStartXPos() - x;
        } else
            x = object.getX();
        return x;
    }

    /**
     * Mirrors getX for the top edge with the parent's top line, plus an early exit when the
     * object's own start y position is non-zero. x starts at -1 so that early exit returns 0 for
     * every object except the section case inside it.
     */
    public static int getY(JRVisiableResult object, RuntimeInfo rtInfo) {
        int x = -1, w = 0, border = 0;
        Containable parent = object.getParent();
        if (parent instanceof JRVisiableResult) {
            JRVisiableResult pObj = (JRVisiableResult) parent;
            // This early return skips the border adjustment below and never yields a negative
            // value.
            if (object.getStartYPos() != 0) {
                int temp = 0;
                if (object instanceof DSSection) {
                    JRObjectResult p = (JRObjectResult) ((DSSection) object).getParent();
                    int type = p.getObjectType();
                    // For a DSSection whose parent has type 45, or type 33 with an embedded
                    // template, the value is the section's y minus the parent's start y, e.g. y
                    // 300 and start 120 give 180; the parent is cast to DSSubReport for this.
                    if ((type == 45 || (type == 33 && p.getTemplate().getEmbedded(p)))) {
                        temp = 0;
                        x = ((DSSection) object).getY() - ((DSSubReport) p).getStartYPos();
                    }
                }
                x = Math.max(temp, x);
                return x > 0 ? x : 0;
            } else
                x = object.getY() - pObj.getStartYPos();
            // The parent's border is subtracted only when it is positive and the top line is set,
            // so a border of 10 turns an offset of 50 into 40.
            Propertiable bp = pObj.getPropertyByName(PROPERTY_BORDERWIDTH);
            Propertiable lp = pObj.getPropertyByName(PROPERTY_TOPLINE);
            if (bp != null) {
                border = ((Number) bp.getObject()).intValue();
                if (border > 0 && ((Number) lp.getObject()).intValue() != 0)
                    x -= border;
            }

        } else
            x = object.getY();
        return x;
    }

    public static int getW(JRVisiableResult object, RuntimeInfo rtInfo) {
        int x = 0, h = 0, border = 0, leftLine = 0, rightLine = 0;
        if ((object instanceof DSTableCell) || !rtInfo.isTrue("isIE")) {
            Propertiable bp = object.getPropertyByName(PROPERTY_BORDERWIDTH);
            Propertiable lp = object.getPropertyByName(PROPERTY_LEFTLINE);
            Propertiable rp = object.getPropertyByName(PROPERTY_RIGHTLINE);

            if (bp != null) {
                border = ((Number) bp.getObject()).intValue();
                if (border > 0) {
                    x = 0;
                    if (((Number) lp.getObject()).intValue() != 0)
                        x += border;
                    if (((Number) rp.getObject()).intValue() != 0)
                        x += border;
                }
            }
        }
        return object.getWidth() - x;
    }

    /**
     * Height counterpart of getW using the top and bottom lines: height 400, border 5 and both
     * lines set gives 390; the same isIE and table-cell rule decides whether borders are
     * subtracted.
     */
    public static int getH(JRVisiableResult object, RuntimeInfo rtInfo) {
        int x = 0, h = 0, border = 0, topLine = 0, bottomLine = 0;
        if ((object instanceof DSTableCell) || !rtInfo.isTrue("isIE")) {
            Propertiable bp = object.getPropertyByName(PROPERTY_BORDERWIDTH);
            Propertiable lp = object.getPropertyByName(PROPERTY_TOPLINE);
            Propertiable rp = object.getPropertyByName(PROPERTY_BOTTOMLINE);

            if (bp != null) {
                border = ((Number) bp.getObject()).intValue();
                if (border > 0) {
                    x = 0;
                    if (((Number) lp.getObject()).intValue() != 0)
                        x += border;
                    if (((Number) rp.getObject()).intValue() != 0)
                        x += border;
                }
            }
        }
        return object.getHeight() - x;
    }

    /**
     * Return values of lineDirection; getStyle compares the result with 0, which is NORMAL.
     */
    public final static int NORMAL = 0;
    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 2;

    /**
     * Classifies a template by its attach points: equal x coordinates give VERTICAL, otherwise
     * equal y coordinates give HORIZONTAL, otherwise NORMAL. Missing properties count as 0, so a
     * template with none of the four reports VERTICAL, and a point-like template with both pairs
     * equal also reports VERTICAL because that test comes first.
     */
    public static int lineDirection(DSTemplatible template) {
        int x = 0;
        int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        // topPosX and topPosY are reused for the bottom coordinates once the top values have been
        // read.
        Propertiable topPosX = PropertiesConstant.Get(template, "TopAttachPosX"), topPosY;
        if (topPosX != null)
            x1 = ((Number) topPosX.getObject()).intValue();
        topPosY = PropertiesConstant.Get(template, "TopAttachPosY");
        if (topPosY != null)
            y1 = ((Number) topPosY.getObject()).intValue();
        topPosX = PropertiesConstant.Get(template, "BottomAttachPosX");
        if (topPosX != null)
            x2 = ((Number) topPosX.getObject()).intValue();
        topPosY = PropertiesConstant.Get(template, "BottomAttachPosY");
        if (topPosY != null)
            y2 = ((Number) topPosY.getObject()).intValue();

        if (x1 == x2)
            x = VERTICAL;
        else if (y1 == y2)
            x = HORIZONTAL;

        return x;
    }

    /**
     * Object types that follow the new-type branches of getClazz and getStyle. Values are stored
     * as autoboxed Integers, so contains matches the int passed by isNewType.
     */
    private static HashSet NEW_TYPE_OBJECT_TYPES = new HashSet() {
        {
            this.add(46);
            this.add(47);
            this.add(262178);
            this.add(524291);
            this.add(262179);
            this.add(262180);
            this.add(262181);
            this.add(34);
            this.add(262177);
            this.add(45);
            this.add(262183);
            this.add(256);
            this.add(65541);
        }
    };

    /**
     * The second test masks the type with 0x100, giving 0 or 256; since 256 is in the set, any
     * type with that bit set counts, e.g. 0x101 masks to 256 and qualifies.
     */
    public static boolean isNewType(DSTemplatible template) {
        int type = template.getObjectType();
        return NEW_TYPE_OBJECT_TYPES.contains(type) || NEW_TYPE_OBJECT_TYPES.contains(type & 0x100);
    }

    /**
     * Maps result property names to the CSS names written by the run-time style appenders: the
     * width and color names map to themselves, the four line properties map to border-*-style. The
     * PROPERTY_* constants declared further down can be used here because they are compile-time
     * constants.
     */
    private static HashMap CSS_PROPERTY_NAMES = new HashMap() {
        {
            this.put("border-top-width", "border-top-width");
            this.put("border-right-width", "border-right-width");
            this.put("border-bottom-width", "border-bottom-width");
            this.put("border-left-width", "border-left-width");
            this.put(PROPERTY_TOPLINE, "border-top-style");
            this.put(PROPERTY_RIGHTLINE, "border-right-style");
            this.put(PROPERTY_BOTTOMLINE, "border-bottom-style");
            this.put(PROPERTY_LEFTLINE, "border-left-style");
            this.put("border-top-color", "border-top-color");
            this.put("border-right-color", "border-right-color");
            this.put("border-bottom-color", "border-bottom-color");
            this.put("border-left-color", "border-left-color");
        }
    };

    /**
     * Returns null for names not in CSS_PROPERTY_NAMES; the appenders in this class pass only
     * mapped names.
     */
    public static String getPropertyName(String name) {
        return (String) CSS_PROPERTY_NAMES.get(name);
    }

    /**
     * Builds a complete rule ".clazz { ... }" for a template: position, margin, padding and
     * overflow first, then background, borders and text styling read from template properties,
     * with sizes in pixels at rtInfo's resolution. Templates that pass isNewType use Background,
     * BorderWidth, BorderColor and the four line properties, with table cells drawing their
     * borders from the enclosing table; older templates use property sets chosen by exact object
     * type. Properties flagged as changed by others are mostly left out so per-result values from
     * getStyle can supply them.
     */
    public static String getClazz(String clazz, DSTemplatible template, RuntimeInfo rtInfo) {
        RenderBuffer buffer = new RenderBuffer();
        Propertiable propTemp = null;
        String propStrValue = null;
        int objType = template.getObjectType();

        propTemp = null;
        propStrValue = propTemp != null ? (String) propTemp.getObject() : null;
        if (propStrValue != null && propStrValue.trim().length() > 0)
            clazz = propStrValue;
        // The rule opens here and the single append at the end closes it, so every branch in
        // between only adds declarations.
        buffer.append(".").append(clazz).append(" {");
        {
            // Written for every template, so each element is positioned by coordinates and clipped
            // to its box.
            buffer.appendC("margin", "0px");
            buffer.appendC("padding", "0px");
            buffer.appendC("overflow", "hidden");
            buffer.appendC("position", "absolute");
        }

        if (isNewType(template)) {
            int bdwidths = 0;
            Color clr = null;
            // A Color value gives its hex form; a property present with a null value gives
            // transparent; any other value type writes no background.
            propTemp = PropertiesConstant.Get(template, "Background");
            if (propTemp != null) {
                if (propTemp.getObject() instanceof Color) {
                    clr = (Color) propTemp.getObject();
                    buffer.appendC("background-color", getColor(clr));
                }
                else
                    if (propTemp.getObject() == null) {
                        buffer.appendC("background-color", "transparent");
                    }
            }

            // bdwidths is in pixels from here on; for a table cell it is replaced below by the
            // table's width when the table has one.
            propTemp = PropertiesConstant.Get(template, PROPERTY_BORDERWIDTH);
            if (propTemp != null) {
                bdwidths = unit2pixel(((Number) propTemp.getObject()).intValue(), rtInfo.getResolution());
            }
            propTemp = PropertiesConstant.Get(template, "BorderColor");
            String brdclr = null;
            if (propTemp != null)
                if (propTemp.getObject() instanceof Color) {
                    clr = (Color) propTemp.getObject();
                    brdclr = getColor(clr);
                }
            boolean hasBdLine = false;
            // Top and bottom lines are drawn on every cell, but the left line only on the cell
            // with x index 0 and the right line only on the cell whose x index equals the table's
            // child count minus one. The cell keeps its own border color when the table supplies
            // none.
            if (template instanceof JetRptTableCell) {
                JetRptTableCell cell = (JetRptTableCell) template;
                // table cells take their borders from the enclosing table
                DSTemplatible table = (DSTemplatible) cell.getParent();
                propTemp = PropertiesConstant.Get(table, PROPERTY_BORDERWIDTH);
                if (propTemp != null)
                    bdwidths = unit2pixel(((Number) propTemp.getObject()).intValue(), rtInfo.getResolution());
                // When the table's width converts to 0 pixels the cell gets no border declarations
                // at all, whatever its own settings.
                if (bdwidths > 0) {
                    propTemp = PropertiesConstant.Get(table, "BorderColor");
                    if (propTemp != null)
                        if (propTemp.getObject() instanceof Color) {
                            clr = (Color) propTemp.getObject();
                            brdclr = getColor(clr);
                        }
                    propTemp = PropertiesConstant.Get(table, PROPERTY_TOPLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0) {
                            hasBdLine = true;
                            buffer.appendC("border-top", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }
                    }
                    propTemp = PropertiesConstant.Get(table, PROPERTY_BOTTOMLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0) {
                            hasBdLine = true;
                            buffer.appendC("border-bottom", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }
                    }
                    propTemp = PropertiesConstant.Get(table, PROPERTY_LEFTLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0 && cell.getXIndex() == 0) {
                            hasBdLine = true;
                            buffer.appendC("border-left", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }
                    }
                    propTemp = PropertiesConstant.Get(table, PROPERTY_RIGHTLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0 && cell.getXIndex() == (table.getChildren().size() - 1)) {
                            hasBdLine = true;
                            buffer.appendC("border-right", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }
                    }
                    // border-color is added only when at least one side was drawn above.
                    if (hasBdLine)
                        buffer.appendC("border-color", brdclr);
                }
            }
            else if (bdwidths > 0) {
                propTemp = PropertiesConstant.Get(template, PROPERTY_TOPLINE);
                if (propTemp != null) {
                    int bdStyle = ((Number) propTemp.getObject()).intValue();
                    if (bdStyle != 0) {
                        hasBdLine = true;
                        buffer.appendC("border-top", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                    }
                }
                propTemp = PropertiesConstant.Get(template, PROPERTY_RIGHTLINE);
                if (propTemp != null) {
                    int bdStyle = ((Number) propTemp.getObject()).intValue();
                    if (bdStyle != 0) {
                        hasBdLine = true;
                        buffer.appendC("border-right", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                    }
                }
                propTemp = PropertiesConstant.Get(template, PROPERTY_BOTTOMLINE);
                if (propTemp != null) {
                    int bdStyle = ((Number) propTemp.getObject()).intValue();
                    if (bdStyle != 0) {
                        hasBdLine = true;
                        buffer.appendC("border-bottom", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                    }

                }
                propTemp = PropertiesConstant.Get(template, PROPERTY_LEFTLINE);
                if (propTemp != null) {
                    int bdStyle = ((Number) propTemp.getObject()).intValue();
                    if (bdStyle != 0) {
                        hasBdLine = true;
                        buffer.appendC("border-left", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                    }
                }
                if (hasBdLine)
                    buffer.appendC("border-color", brdclr);
            }
            // Types with the 0x100 bit, and 65541, go to the else branch, which also writes
            // alignment and nowrap; among the remaining types only 524291 and 262183 get text
            // styling here, and the others none.
            if ((objType & 0x100) != 0x100 && objType != 65541) {
                if (objType == 524291 || objType == 262183) {
                    propTemp = PropertiesConstant.Get(template, "Foreground");
                    if (propTemp != null) {
                        // Foreground must hold a Color for these two types, as it is cast without
                        // the type check the else branch uses.
                        clr = (Color) propTemp.getObject();
                        buffer.appendC("color", getColor(clr));
                    }
                    propTemp = PropertiesConstant.Get(template, PROPERTY_FONTFACE);
                    String fontname = null;
                    if (propTemp != null)
                        fontname = (String) propTemp.getObject();
                    boolean truetype = false;
                    if (fontname != null && fontname.charAt(0) == '*')
                        truetype = true;
                    boolean isBold = false, isItalic = false;
                    propTemp = PropertiesConstant.Get(template, PROPERTY_BOLD);
                    if (propTemp != null)
                        isBold = ((Boolean) propTemp.getObject()).booleanValue();
                    propTemp = PropertiesConstant.Get(template, PROPERTY_ITALIC);
                    if (propTemp != null)
                        isItalic = ((Boolean) propTemp.getObject()).booleanValue();
                    // fstyle stays -1 without a font name; it is masked only when truetype is set,
                    // which requires a name.
                    int fstyle = -1;
                    if (fontname != null)
                        fstyle = getFontStyle(fontname, isBold, isItalic);
                    if (fontname != null) {
                        // True-type names get the unquoted family from getTrueTypeFontName, others
                        // the quoted family from getFontName.
                        if (truetype)
                            buffer.appendC("font-family", getTrueTypeFontName(fontname, isBold, isItalic));
                        else
                            buffer.appendC("font-family", getFontName(fontname, isBold, isItalic));
                    }

                    // Properties flagged as changed by other sources are skipped here. For
                    // true-type fonts the weight follows the style FontSets reports rather than
                    // the Bold flag itself.
                    propTemp = PropertiesConstant.Get(template, PROPERTY_BOLD);
                    if (propTemp != null && !propTemp.isChangeByOther())
                        if (truetype) {
                            if ((fstyle & java.awt.Font.BOLD) == java.awt.Font.BOLD)
                                buffer.appendC("font-weight", "bold");
                        } else if (((Boolean) propTemp.getObject()).booleanValue())
                            buffer.appendC("font-weight", "bold");
                    propTemp = PropertiesConstant.Get(template, PROPERTY_ITALIC);
                    if (propTemp != null && !propTemp.isChangeByOther())
                        if (truetype) {
                            if ((fstyle & java.awt.Font.ITALIC) == java.awt.Font.ITALIC)
                                buffer.appendC("font-style", "italic");
                        } else if (((Boolean) propTemp.getObject()).booleanValue())
                            buffer.appendC("font-style", "italic");
                    int fontSize = 0;
                    propTemp = PropertiesConstant.Get(template, PROPERTY_FONTSIZE);
                    if (propTemp != null && !propTemp.isChangeByOther()) {
                        fontSize = ((Number) propTemp.getObject()).intValue();
                        buffer.appendC("font-size", unit2pixel(fontSize, rtInfo.getResolution()) + "px");
                    }
                    boolean isStrikeOut = false, underline = false;
                    // Only type 524291 reads StrikeOut and Underline; for 262183 both stay false
                    // and text-decoration is none.
                    if (objType == 524291) {
                        propTemp = PropertiesConstant.Get(template, PROPERTY_STRIKEOUT);
                        if (propTemp != null && !propTemp.isChangeByOther())
                            isStrikeOut = ((Boolean) propTemp.getObject()).booleanValue();
                        propTemp = PropertiesConstant.Get(template, PROPERTY_UNDERLINE);
                        if (propTemp != null && !propTemp.isChangeByOther())
                            underline = ((Boolean) propTemp.getObject()).booleanValue();
                    }
                    // Strike-out wins when both are set, so only line-through is written.
                    if (!isStrikeOut && !underline)
                        buffer.appendC("text-decoration", "none");
                    else
                        buffer.appendC("text-decoration", (isStrikeOut ? "line-through" : (underline ? "underline" : null)));
                }
            } else {
                propTemp = PropertiesConstant.Get(template, "Foreground");
                if (propTemp != null && !propTemp.isChangeByOther() && propTemp.getObject() instanceof Color) {
                    clr = (Color) propTemp.getObject();
                    buffer.appendC("color", getColor(clr));
                }
                propTemp = PropertiesConstant.Get(template, PROPERTY_FONTFACE);
                String fontname = null;
                if (propTemp != null)
                    fontname = (String) propTemp.getObject();
                boolean truetype = false;
                if (fontname != null && fontname.charAt(0) == '*')
                    truetype = true;
                boolean isBold = false, isItalic = false;
                propTemp = PropertiesConstant.Get(template, PROPERTY_BOLD);
                if (propTemp != null)
                    isBold = ((Boolean) propTemp.getObject()).booleanValue();
                propTemp = PropertiesConstant.Get(template, PROPERTY_ITALIC);
                if (propTemp != null)
                    isItalic = ((Boolean) propTemp.getObject()).booleanValue();
                int fstyle = -1;
                if (fontname != null)
                    fstyle = getFontStyle(fontname, isBold, isItalic);
                if (fontname != null) {
                    if (truetype)
                        buffer.appendC("font-family", getTrueTypeFontName(fontname, isBold, isItalic));
                    else
                        buffer.appendC("font-family", getFontName(fontname, isBold, isItalic));
                }

                propTemp = PropertiesConstant.Get(template, PROPERTY_BOLD);
                if (propTemp != null && !propTemp.isChangeByOther())
                    if (truetype) {
                        if ((fstyle & java.awt.Font.BOLD) == java.awt.Font.BOLD)
                            buffer.appendC("font-weight", "bold");
                    } else if (((Boolean) propTemp.getObject()).booleanValue())
                        buffer.appendC("font-weight", "bold");
                propTemp = PropertiesConstant.Get(template, PROPERTY_ITALIC);
                if (propTemp != null && !propTemp.isChangeByOther())
                    if (truetype) {
                        if ((fstyle & java.awt.Font.ITALIC) == java.awt.Font.ITALIC)
                            buffer.appendC("font-style", "italic");
                    } else if (((Boolean) propTemp.getObject()).booleanValue())
                        buffer.appendC("font-style", "italic");
                propTemp = PropertiesConstant.Get(template, PROPERTY_FONTSIZE);
                if (propTemp != null && !propTemp.isChangeByOther()) {
                    buffer.appendC("font-size",
                            unit2pixel(((Number) propTemp.getObject()).intValue(), rtInfo.getResolution()) + "px");
                }
                boolean isStrikeOut = false, underline = false;
                propTemp = PropertiesConstant.Get(template, PROPERTY_STRIKEOUT);
                if (propTemp != null && !propTemp.isChangeByOther())
                    isStrikeOut = ((Boolean) propTemp.getObject()).booleanValue();
                propTemp = PropertiesConstant.Get(template, PROPERTY_UNDERLINE);
                if (propTemp != null && !propTemp.isChangeByOther())
                    underline = ((Boolean) propTemp.getObject()).booleanValue();
                // Unlike the branch above, this one writes text-decoration directly and can list
                // both values, e.g. strike-out with underline gives text-decoration: line-through
                // underline;.
                if (!isStrikeOut && !underline)
                    buffer.append("\n\ttext-decoration:none;");
                else
                    buffer.append("\n\ttext-decoration:").append(isStrikeOut ? " line-through" : "")
                            .append(underline ? " underline" : "").append(';');
                propTemp = PropertiesConstant.Get(template, PROPERTY_HORIZONTALALIGNMENT);
                if (propTemp != null && !propTemp.isChangeByOther()) {
                    int align = ((Number) propTemp.getObject()).intValue();
                    // Out-of-range alignment values are dropped instead of indexed.
                    if (align >= 0 && align < HALIGNMENT_NAMES.length)
                        buffer.appendC("text-align", HALIGNMENT_NAMES[align]);
                }
                propTemp = PropertiesConstant.Get(template, PROPERTY_VERTICALALIGNMENT);
                if (propTemp != null && !propTemp.isChangeByOther()) {
                    int align = ((Number) propTemp.getObject()).intValue();
                    if (align >= 0 && align < VALIGNMENT_NAMES.length)
                        buffer.appendC("vertical-align", VALIGNMENT_NAMES[align]);
                }
                // Every template in this branch keeps its text on one line.
                buffer.appendC("white-space", "nowrap");
            }
        } else {
            // Templates outside the new-type set: type 22 reads LineWidth and LineColor, every
            // other type reads BorderWidth and BorderColor.
            Color clr = null;
            String brdclr = null;
            int bdwidths = 0;
            if (objType == 22) {
                propTemp = PropertiesConstant.Get(template, "LineWidth");
                if (propTemp != null)
                    bdwidths = unit2pixel(((Number) propTemp.getObject()).intValue(), rtInfo.getResolution());
                propTemp = PropertiesConstant.Get(template, "LineColor");
                if (propTemp != null)
                    if (propTemp.getObject() instanceof Color) {
                        clr = (Color) propTemp.getObject();
                        brdclr = getColor(clr);
                    }
            } else {
                propTemp = PropertiesConstant.Get(template, PROPERTY_BORDERWIDTH);
                if (propTemp != null)
                    bdwidths = unit2pixel(((Number) propTemp.getObject()).intValue(), rtInfo.getResolution());
                propTemp = PropertiesConstant.Get(template, "BorderColor");
                if (propTemp != null)
                    if (propTemp.getObject() instanceof Color) {
                        clr = (Color) propTemp.getObject();
                        brdclr = getColor(clr);
                    }
            }
            // For types 22 and 23 the zero font size and line height keep text metrics from adding
            // height to the element's box.
            if (objType == 22 || objType == 23) {
                buffer.appendC("cursor", "default");
                buffer.appendC("font-size", "0px")
                        .appendC("line-height", "0px");
                String bdstyle = BORDER_STYLE_NAMES[0];

                int style = 0;
                if (objType == 22) {
                    propTemp = PropertiesConstant.Get(template, PROPERTY_LINESTYLE);
                    if (propTemp != null)
                        style = ((Number) propTemp.getObject()).intValue();
                    bdstyle = BORDER_STYLE_NAMES[style];
                } else if (objType == 23) {
                    propTemp = PropertiesConstant.Get(template, PROPERTY_BORDERSTYLE);
                    if (propTemp != null)
                        style = ((Number) propTemp.getObject()).intValue();
                    bdstyle = BORDER_STYLE_NAMES[style];
                }
                // No border is written when the pixel width is 0 or the style index is 0.
                if (bdwidths > 0 && !bdstyle.equals(BORDER_STYLE_NAMES[0]))
                    if (objType == 22) {
                        // With border-width values read as top, right, bottom, left, a vertical
                        // type 22 result gets only a left border and a horizontal one only a top
                        // border; NORMAL sets all widths to 0px.
                        int ldir = lineDirection(template);
                        if (ldir == VERTICAL)
                            buffer.appendC("border-width", "0px",
                                    "0px", "0px", bdwidths + "px");
                        else if (ldir == HORIZONTAL)
                            buffer.appendC("border-width", bdwidths + "px",
                                    "0px", "0px", "0px");
                        else
                            buffer.appendC("border-width", "0px");
                        buffer.appendC("border-style", bdstyle);
                        buffer.appendC("border-color", brdclr);
                    } else
                        buffer.appendC("border", bdwidths + "px", bdstyle, brdclr);

                // Type 23 also gets a background and z-index -1; type 22 gets neither.
                if (objType != 22) {
                    propTemp = PropertiesConstant.Get(template, "Background");
                    if (propTemp != null)
                        if (propTemp.getObject() instanceof Color) {
                            clr = (Color) propTemp.getObject();
                            buffer.appendC("background-color",
                                    getColor(clr));
                        }
                    buffer.appendC("z-index", "-1");
                }
            } else if (objType == 4096) {
                propTemp = PropertiesConstant.Get(template, "fontSize");
                if (propTemp != null) {
                    int fontSize = ((Number) propTemp.getObject()).intValue();
                    buffer.appendC("font-size", (unit2pixel(fontSize, rtInfo.getResolution()) + "px"));
                }
            } else {
                // Remaining older types draw each side with a non-zero line style at the shared
                // width and color.
                if (bdwidths > 0) {
                    propTemp = PropertiesConstant.Get(template, PROPERTY_TOPLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0) {
                            buffer.appendC("border-top", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }
                    }
                    propTemp = PropertiesConstant.Get(template, PROPERTY_RIGHTLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0) {
                            buffer.appendC("border-right", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }
                    }
                    propTemp = PropertiesConstant.Get(template, PROPERTY_BOTTOMLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0) {
                            buffer.appendC("border-bottom", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }

                    }
                    propTemp = PropertiesConstant.Get(template, PROPERTY_LEFTLINE);
                    if (propTemp != null) {
                        int bdStyle = ((Number) propTemp.getObject()).intValue();
                        if (bdStyle != 0) {
                            buffer.appendC("border-left", bdwidths + "px", BORDER_STYLE_NAMES[bdStyle], brdclr);
                        }
                    }
                }
                // Types with the 0x200 bit and no drawn bottom border get a solid black bottom
                // line when ShowBottomLine is true, its width equal to the zoom scale with 0
                // raised to 1, e.g. scale 2 gives 2px. BottomLine is read here without a null
                // check, so these templates must have it.
                if ((objType & 0x200) == 0x200 &&
                        (((Number) PropertiesConstant.Get(template, PROPERTY_BOTTOMLINE).getObject()).intValue() == 0
                                || bdwidths <= 0)) {
                    propTemp = PropertiesConstant.Get(template, "ShowBottomLine");
                    if (propTemp != null && ((Boolean) propTemp.getObject()).booleanValue()) {
                        int pwidth = rtInfo.getZoomScale();
                        if (pwidth == 0) pwidth = 1;
                        buffer.appendC("border-bottom", pwidth + "px", "solid", "#000000");
                    }
                }
                propTemp = PropertiesConstant.Get(template, "Background");
                if (propTemp != null) {
                    if (propTemp.getObject() instanceof Color) {
                        clr = (Color) propTemp.getObject();
                        buffer.appendC("background-color",
                                getColor(clr));
                    }
                }
            }
        }
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * Builds inline declarations without braces for one result, holding only values that differ at
     * run time, such as properties flagged isChangeByOther or dynamic-change. Returns an empty
     * string for invisible results, results with a non-blank ExternalCSSClassValue, and type 22
     * results whose lineDirection is NORMAL. New-type results get background and border overrides;
     * others go through appendColorStyles.
     */
    public static String getStyle(JRObjectResult result, RuntimeInfo rtInfo) {
        RenderBuffer buffer = new RenderBuffer();

        DSTemplatible template = result.getTemplate();
        if (template.getInvisible(result))
            return "";
        Propertiable property = null;
        property = result.getPropertyByName("ExternalCSSClassValue");
        // ExternalCSSClassValue must hold a String when present; a non-blank value means no inline
        // style is produced.
        if (property != null && ((String)property.getObject()).trim().length() != 0) {
            return "";
        }

        int type = template.getObjectType();
        if (type == 22) {
            boolean direction = (lineDirection(template) == 0);
            if (direction)
                return "";
        }
        if (isNewType(template)) {
            property = result.getPropertyByName("Background");
            // Table cells get no background here even when it changed.
            if (property != null && PropertiesConstant.isDynamicChangeProperty(property)) {
                Color clr = (Color) property.getObject();
                if (!(result instanceof DSTableCell))
                    buffer.appendC("background-color", getColor(clr));
            }
            // Types without the 0x100 bit get per-side width, style and color overrides. 65541 is
            // 0x10005, so its 0x100 bit is clear and it gets both these overrides and
            // appendBorderStyles below.
            if ((type & 0x100) != 0x100) {
                appendBorderWidths(buffer, result, rtInfo);
                appendBorderLines(buffer, result, rtInfo);
                appendBorderColors(buffer, result, rtInfo);
            }
            if ((type & 0x100) == 0x100 || (type == 65541)) {
                appendBorderStyles(buffer, result, rtInfo);
            }
            else if (type == 524291 || type == 262183) {
                appendShadowStyles(buffer, result, rtInfo);
            }
        } else
            appendColorStyles(buffer, result, rtInfo);
        return buffer.toString();
    }

    /**
     * Emits changed border widths in top, right, bottom, left order; each name also serves as its
     * own CSS name through CSS_PROPERTY_NAMES.
     */
    private static void appendBorderWidths(RenderBuffer buffer, JRObjectResult result, RuntimeInfo rtInfo) {
        appendBorderWidth(buffer, result, "border-top-width", rtInfo);
        appendBorderWidth(buffer, result, "border-right-width", rtInfo);
        appendBorderWidth(buffer, result, "border-bottom-width", rtInfo);
        appendBorderWidth(buffer, result, "border-left-width", rtInfo);
    }

    /**
     * Only widths flagged isChangeByOther and positive after conversion are written, so a width
     * that converts to 0 pixels emits nothing.
     */
    private static void appendBorderWidth(RenderBuffer buffer, JRObjectResult result, String borderWName, RuntimeInfo rtInfo) {
        Propertiable property = result.getPropertyByName(borderWName);
        if (property != null && property.isChangeByOther()) {
            int width = unit2pixel(((Number) property.getObject()).intValue(),rtInfo.getResolution());
            if (width > 0) {
                String px = Integer.toString(width) + "px";
                buffer.appendC(getPropertyName(borderWName), px);
            }
        }
    }

    private static void appendBorderLines(RenderBuffer buffer, JRObjectResult result, RuntimeInfo rtInfo) {
        appendBorderLine(buffer, result, PROPERTY_TOPLINE, rtInfo);
        appendBorderLine(buffer, result, PROPERTY_RIGHTLINE, rtInfo);
        appendBorderLine(buffer, result, PROPERTY_BOTTOMLINE, rtInfo);
        appendBorderLine(buffer, result, PROPERTY_LEFTLINE, rtInfo);
    }

    /**
     * lineName is swapped for its CSS name, e.g. TopLine becomes border-top-style, and the style
     * index selects a BORDER_STYLE_NAMES entry; style 0 is skipped.
     */
    private static void appendBorderLine(RenderBuffer buffer, JRObjectResult result, String lineName, RuntimeInfo rtInfo) {
        Propertiable property = result.getPropertyByName(lineName);
        if (property != null && property.isChangeByOther()) {
            int style = ((Number) property.getObject()).intValue();
            if (style != 0) {
                lineName = getPropertyName(lineName);
                buffer.appendC(lineName, BORDER_STYLE_NAMES[style]);
            }
        }
    }

    private static void appendBorderColors(RenderBuffer buffer, JRObjectResult result, RuntimeInfo rtInfo) {
        appendBorderColor(buffer, result, "border-top-color", rtInfo);
        appendBorderColor(buffer, result, "border-right-color", rtInfo);
        appendBorderColor(buffer, result, "border-bottom-color", rtInfo);
        appendBorderColor(buffer, result, "border-left-color", rtInfo);
    }

    /**
     * getColor yields null for a null color or one whose alpha bits are zero, and that null is
     * passed on as the value.
     */
    private static void appendBorderColor(RenderBuffer buffer, JRObjectResult result, String colorName, RuntimeInfo rtInfo) {
        Propertiable property = null,
                prop = result.getPropertyByName(colorName);
        if (prop != null && prop.isChangeByOther()) {
            Color clr = (Color) prop.getObject();
            buffer.appendC(getPropertyName(colorName), getColor(clr));
        }
    }

    /**
     * Writes per-side borders only when the pixel width is positive, then always appends the text
     * overrides. BorderColor must exist whenever the width is positive, since appendBorderSide
     * reads its value without a null check.
     */
    private static void appendBorderStyles(RenderBuffer buffer, JRObjectResult result, RuntimeInfo rtInfo) {
        int bdwidths = 0;
        Propertiable property = result.getPropertyByName(PROPERTY_BORDERWIDTH);
        if (property != null) {
            bdwidths = unit2pixel(((Number) property.getObject()).intValue(), rtInfo.getResolution());
        }
        Propertiable color = result.getPropertyByName("BorderColor");
        if (bdwidths > 0) {
            appendBorderSide(buffer, result, PROPERTY_TOPLINE, bdwidths, color);
            appendBorderSide(buffer, result, PROPERTY_RIGHTLINE, bdwidths, color);
            appendBorderSide(buffer, result, PROPERTY_BOTTOMLINE, bdwidths, color);
            appendBorderSide(buffer, result, PROPERTY_LEFTLINE, bdwidths, color);
        }
        appendTextStyles(buffer, result, rtInfo);
    }

    /**
     * A dynamic line property writes style, width and color for that side together; otherwise a
     * dynamic BorderColor writes only the side's color. When the side property is absent the style
     * stays 0.
     */
    private static void appendBorderSide(RenderBuffer buffer, JRObjectResult result, String side, int width, Propertiable color) {
        // "TopLine" -> "top"
        String prefix = side.substring(0, side.indexOf("Line")).toLowerCase();
        Propertiable property = result.getPropertyByName(side);
        Color clr = (Color) color.getObject();
        int style = 0;
        if (property != null) {
            style = ((Number) property.getObject()).intValue();
        }
        if (PropertiesConstant.isDynamicChangeProperty(property)) {
            buffer.appendC("border-" + prefix + "-style", BORDER_STYLE_NAMES[style]);
            buffer.appendC("border-" + prefix + "-width", Integer.toString(width) + "px");
            buffer.appendC("border-" + prefix + "-color", getColor(clr));
        } else if (PropertiesConstant.isDynamicChangeProperty(color)) {
            buffer.appendC("border-" + prefix + "-color", getColor(clr));
        }
    }

    /**
     * Writes only flagged text overrides. Bold and italic are emitted only when true, so a
     * run-time change to false adds nothing, and getFontName receives those gathered values, which
     * stay false when unchanged. Font size is also written when flagged as changed by format or by
     * the BL flag.
     */
    private static void appendTextStyles(RenderBuffer buffer, JRObjectResult result, RuntimeInfo rtInfo) {
        Object property = null;
        Propertiable prop = result.getPropertyByName("Foreground");
        if (prop != null && prop.isChangeByOther()) {
            Color clr = (Color) prop.getObject();
            buffer.appendC("color", getColor(clr));
        }
        boolean isItalic = false;
        boolean isBold = false;
        prop = result.getPropertyByName(PROPERTY_BOLD);
        if (prop != null && prop.isChangeByOther()) {
            isBold = ((Boolean) prop.getObject()).booleanValue();
            if (isBold)
                buffer.appendC("font-weight", "bold");
        }
        prop = result.getPropertyByName(PROPERTY_ITALIC);
        if (prop != null && prop.isChangeByOther()) {
            isItalic = ((Boolean) prop.getObject()).booleanValue();
            if (isItalic)
                buffer.appendC("font-style", "italic");
        }

        prop = result.getPropertyByName(PROPERTY_FONTFACE);
        if (prop != null && prop.isChangeByOther()) {
            String fontFamily = (String) prop.getObject();
            buffer.appendC("font-family", getFontName(fontFamily, isBold, isItalic));
        }

        prop = result.getPropertyByName(PROPERTY_FONTSIZE);
        if (prop != null && (prop.isChangeByOther() || prop.isChagneByFmtt() || prop.isChangeByBL())) {
            int fontSize = ((Number) prop.getObject()).intValue();
            String px = Integer.toString(unit2pixel(fontSize, rtInfo.getResolution())) + "px";
            buffer.appendC("font-size", px);
        }

        boolean isStrikeOut = false, underline = false;
        prop = result.getPropertyByName(PROPERTY_STRIKEOUT);
        if (prop != null && prop.isChangeByOther()) {
            isStrikeOut = ((Boolean) prop.getObject()).booleanValue();
        }
        prop = result.getPropertyByName(PROPERTY_UNDERLINE);
        if (prop != null && prop.isChangeByOther()) {
            underline = ((Boolean) prop.getObject()).booleanValue();
        }

        // Strike-out takes precedence, so both flags set gives only line-through.
        if (isStrikeOut || underline) {
            String px = isStrikeOut ? "line-through" : (underline ? "underline" : "");
            buffer.appendC("text-decoration", px);
        }
    }

    /**
     * Like appendTextStyles but also writes a changed background, considers font size only when
     * isChangeByOther is set, and reads strike-out and underline only for type 524291.
     */
    private static void appendShadowStyles(RenderBuffer buffer, JRObjectResult result, RuntimeInfo rtInfo) {
        Object property = null;
        Propertiable prop = result.getPropertyByName("Background");
        if (prop != null && prop.isChangeByOther()) {
            Color clr = (Color) prop.getObject();
            buffer.appendC("background-color",
                    ExportHelper.getColor(clr));
        }
        prop = result.getPropertyByName("Foreground");
        if (prop != null && prop.isChangeByOther()) {
            Color clr = (Color) prop.getObject();
            buffer.appendC("color", getColor(clr));
        }
        boolean isBold = false;
        boolean isItalic = false;
        prop = result.getPropertyByName(PROPERTY_BOLD);
        if (prop != null && prop.isChangeByOther()) {
            isBold = ((Boolean) prop.getObject()).booleanValue();
            if (isBold)
                buffer.appendC("font-weight", "bold");
        }
        prop = result.getPropertyByName(PROPERTY_ITALIC);
        if (prop != null && prop.isChangeByOther()) {
            isItalic = ((Boolean) prop.getObject()).booleanValue();
            if (isItalic)
                buffer.appendC("font-style", "italic");
        }
        prop = result.getPropertyByName(PROPERTY_FONTFACE);
        if (prop != null && prop.isChangeByOther()) {
            String fontFamily = (String) prop.getObject();
            buffer.appendC("font-family", getFontName(fontFamily,isBold,isItalic));
        }
        prop = result.getPropertyByName(PROPERTY_FONTSIZE);
        if (prop != null && prop.isChangeByOther()) {
            int fontSize = ((Number) prop.getObject()).intValue();
            String px = Integer.toString(unit2pixel(fontSize, rtInfo.getResolution())) + "px";
            buffer.appendC("font-size", px);
        }

        if (result.getTemplate().getObjectType() == 524291) {
            boolean isStrikeOut = false, underline = false;
            prop = result.getPropertyByName(PROPERTY_STRIKEOUT);
            if (prop != null && prop.isChangeByOther())
                isStrikeOut = ((Boolean) prop.getObject()).booleanValue();
            prop = result.getPropertyByName(PROPERTY_UNDERLINE);
            if (prop != null && prop.isChangeByOther())
                underline = ((Boolean) prop.getObject()).booleanValue();
            if (isStrikeOut || underline)
                buffer.appendC("text-decoration", (isStrikeOut ? "line-through" : (underline ? "underline" : null)));
        }
    }

    /**
     * For results outside the new-type set, writes only color overrides: the line or border color
     * when flagged as changed, and a changed background except on sections. borderwidth is the raw
     * property value, not pixels, and only its sign is tested.
     */
    private static void appendColorStyles(RenderBuffer buffer, JRObjectResult result, RuntimeInfo rtInfo) {
        Propertiable property = null;
        int type = result.getTemplate().getObjectType();
        int borderwidth = 0;
        property = result.getPropertyByName(PROPERTY_BORDERWIDTH);
        if (property != null)
            borderwidth = ((Number) property.getObject()).intValue();
        Color clr = null;
        Propertiable tempProp = null;
        if (type == 22)
            tempProp = result.getPropertyByName("LineColor");
        else
            tempProp = result.getPropertyByName("BorderColor");
        if (tempProp != null && tempProp.isChangeByOther())
            clr = (Color) tempProp.getObject();
        // brdclr is null when no changed color was found; clr is then null too, so the tests below
        // write no color.
        String brdclr = getColor(clr);
        // Types 22 and 23 write a single border-color, and only when a style other than 0 is set.
        if (type == 22 || type == 23) {
            int style = 0;
            if (type == 22)
                tempProp = result.getPropertyByName(PROPERTY_LINESTYLE);
            else if (type == 23)
                tempProp = result.getPropertyByName(PROPERTY_BORDERSTYLE);
            if (tempProp != null)
                style = ((Number) tempProp.getObject()).intValue();
            if (clr != null && borderwidth > 0 && style != 0)
                buffer.appendC("border-color", brdclr);
        } else {
            // Other types color each side whose line property is non-zero; the four line
            // properties are read without null checks, so they must exist when a changed color and
            // positive width are present.
            if (clr != null && borderwidth > 0) {
                if (((Number) result.getPropertyByName(PROPERTY_TOPLINE).getObject()).intValue() != 0)
                    buffer.appendC("border-top-color", brdclr);
                if (((Number) result.getPropertyByName(PROPERTY_RIGHTLINE).getObject()).intValue() != 0)
                    buffer.appendC("border-right-color", brdclr);
                if (((Number) result.getPropertyByName(PROPERTY_BOTTOMLINE).getObject()).intValue() != 0)
                    buffer.appendC("border-bottom-color", brdclr);
                if (((Number) result.getPropertyByName(PROPERTY_LEFTLINE).getObject()).intValue() != 0)
                    buffer.appendC("border-left-color", brdclr);
            }

            property = null;
            // Sections skip the background lookup entirely.
            if (!(result instanceof DSSection))
                property = result.getPropertyByName("Background");
            if (property != null && property.isChangeByOther()) {
                Color bgClr = (Color) property.getObject();
                buffer.appendC("background-color", getColor(bgClr));
            }
        }
    }

    /**
     * In-page mode wraps script text in the hidden jro_jsText textarea instead of a script
     * element; scriptEnd must be called with the same flag so the closing tag matches.
     */
    public static String scriptBegin(boolean inPage) {
        return (inPage ? CONNECTPAGE_MAKR : "<script type=\"text/javascript\">\n");
    }

    public static String scriptEnd(boolean inPage) {
        return (inPage ? "</textarea>" : "\n</script>");
    }

    /**
     * Property names shared by the style builders and callers; the four line names are also keys
     * in CSS_PROPERTY_NAMES.
     */
    public static final String PROPERTY_BORDERWIDTH = "BorderWidth";
    public static final String PROPERTY_TOPLINE = "TopLine";
    public static final String PROPERTY_RIGHTLINE = "RightLine";
    public static final String PROPERTY_BOTTOMLINE = "BottomLine";
    public static final String PROPERTY_LEFTLINE = "LeftLine";
    public static final String PROPERTY_FONTFACE = "FontFace";
    public static final String PROPERTY_BOLD = "Bold";
    public static final String PROPERTY_ITALIC = "Italic";
    public static final String PROPERTY_FONTSIZE = "FontSize";
    public static final String PROPERTY_STRIKEOUT = "StrikeOut";
    public static final String PROPERTY_UNDERLINE = "Underline";
    public static final String PROPERTY_BORDERSTYLE = "BorderStyle";
    public static final String PROPERTY_LINESTYLE = "LineStyle";
    public static final String PROPERTY_SHOWTIPS = "ShowTips";
    public static final String PROPERTY_PAPERINTERACTIVE = "Interactive";
    public static final String PROPERTY_TRANSWHILETOHTML = "TransWhileToHtml";

    public static final String PROPERTY_WORDWRAP = "WordWrap";
    public static final String PROPERTY_SHADOW = "Shadow";

    public static final String PROPERTY_HORIZONTALALIGNMENT = "HorizontalAlignment";
    public static final String PROPERTY_VERTICALALIGNMENT = "VerticalAlignment";
    public static final String PROPERTY_NAME = "Name";



    public static final String PROPERTY_SELECTEDVALUES = "SelectedValues";
    public static final String PROPERTY_MULTIPLE = "Multiple";
    public static final String PROPERTY_SELECTEDVALUE = "SelectedValue";



    public static final String PROPERTY_PAGEBACKGROUND = "PageBackground";


    /**
     * Opening tag returned by scriptBegin(true); display:none keeps the carried text out of the
     * rendered page.
     */
    public final static String CONNECTPAGE_MAKR = "<textarea name=\"jro_jsText\" style=\"display:none;\">";



    /**
     * Whitespace-only strings count as empty, as does null.
     */
    public static boolean notEmpty(String aString) {
        return aString != null && aString.trim().length() != 0;
    }

    /**
     * Builds an attribute with a leading and trailing space, e.g. ("id", "a", "=") gives  id="a" ;
     * the value is inserted as given, without escaping.
     */
    public static String wrapKeyValuePair(String key, String value, String separated) {
        return (" " + key + separated + "\"" + value + "\" ");
    }

    /**
     * Writes the four values with the px unit through RenderBuffer.appendR in a buffer sized 128
     * to start.
     */
    public static String wrapRectangle(int x, int y, int w, int h) {
        return new RenderBuffer(128).appendR(x, y, w, h, "px").toString();
    }

    public static String prefixNaming(String nanmeValue) {
        return (DHTML_PREFIX + nanmeValue);
    }

    /**
     * A null color becomes 0, which formatColor turns into null, so null in gives null out.
     */
    public static String getColor(Color clr) {
        return formatColor(clr == null ? 0 : clr.getRGB());
    }

    /**
     * Both this and transactValueStr delegate to StringUtil.toHTMLString and differ only in the
     * boolean passed.
     */
    public static String transactStr(String s) {
        return StringUtil.toHTMLString(s, true);
    }

    public static String transactValueStr(String s) {
        return StringUtil.toHTMLString(s, false);
    }

    /**
     * Replaces every occurrence of one character with a string and returns the same instance when
     * the character is absent. E.g. ("a,b,c", ',', ";;") yields "a;;b;;c". pos is incremented
     * after each copy so the next search starts past the matched character; an empty replacement
     * deletes the characters.
     */
    public static String replaceChars(String srcStr, char searchArg, String strArg) {
        int pos = srcStr.indexOf(searchArg);
        if (pos != -1) {
            StringBuffer sbStr = new StringBuffer(srcStr.length() + strArg.length());
            int prePos = 0;
            do {
                sbStr.append(srcStr.substring(prePos, pos++));
                sbStr.append(strArg);
                prePos = pos;
            } while ((pos = srcStr.indexOf(searchArg, pos)) != -1);
            sbStr.append(srcStr.substring(prePos));
            srcStr = sbStr.toString();
        }
        return srcStr;
    }

    /**
     * Builds a contrasting opaque color per channel: values below 64 or above 191 become 255 minus
     * the value, mid-range values move 127 toward the other half. E.g. 30 gives 225, 100 gives
     * 227, 150 gives 23, so a mid grey does not map to itself. Alpha is dropped and null gives
     * null.
     */
    public static Color getReverseColor(Color c) {
        if (c == null)
            return null;
        int[] rgb = new int[]{
                c.getRed(), c.getGreen(), c.getBlue()
        };
        for (int i = 0; i < 3; i++) {
            if (rgb[i] < 64 || rgb[i] > 191) {
                rgb[i] = (255 - rgb[i]);
            } else {
                rgb[i] = (rgb[i] > 127) ? (rgb[i] - 127) : (rgb[i] + 127);
            }
        }
        return new Color(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * The template must be a JetRptTextObject or a JetRptBox, since anything else is cast to
     * JetRptBox to read bNShadow.
     */
    public static boolean getShadow(JRObjectTemplate object) {

        boolean shadow = false;
        if (object instanceof JetRptTextObject) {
            shadow = ((JetRptTextObject) object).bNShadow;
        } else {
            shadow = ((JetRptBox) object).bNShadow;
        }
        return shadow;
    }

    /**
     * Unlike the three-argument overload, returns 0 rather than -1 for unmarked names and takes
     * the style FontSets reports for the true-type font itself.
     */
    public static int getFontStyle(String fontName) {
        int fstyle = 0;
        if (fontName.startsWith("*")) {
            fstyle = FontSets.getTrueTypeFontStyle(fontName);
        }
        return fstyle;
    }

    /**
     * Keeps the text before the first '<', e.g. "Total<b>" gives "Total"; a string starting with
     * '<' becomes empty.
     */
    public static String deleteStyleBracket(String str) {
        int pos = str.indexOf('<');
        if (pos != -1)
            return str.substring(0, pos);
        return str;
    }

    /**
     * Computes the bounds of a type 22 or 23 shape from its top and bottom attach points and
     * returns null for other types. Each attach point is an offset from its attached object, if
     * any, made absolute through getAbsolutePoint; null also comes back when either attached
     * object is invisible. Without a top attach the top y is 0, and without a bottom attach the
     * bottom y is the first visible type 2564 child's y in a section container, or else the clip
     * height.
     */
    public static java.awt.Rectangle getShapeBound(DSShape shape, java.awt.Rectangle clip, RuntimeInfo rtInfo) throws JDException {

        int type = shape.getObjectType();

        if (type == 22 || type == 23) {
            DSTemplatible template = shape.getTemplate();
            int tpx = template.getTopAttachPosX(shape);
            int tpy = template.getTopAttachPosY(shape);
            int bpx = template.getBottomAttachPosX(shape);
            int bpy = template.getBottomAttachPosY(shape);
            int tpi = shape.getTopAttachIndex();
            int bpi = shape.getBottomAttachIndex();

            // climb to the enclosing page or subreport
            Containable parent = shape.getParent();
            while (!(parent instanceof DSPage) && !(parent instanceof DSSubReport)) {
                parent = ((JRObjectResult) parent).getParent();
            }
            JRVisiableResult topAttach = null;
            JRVisiableResult bottomAttach = null;
            int x1 = 0;
            int y1 = 0;
            // An attach index of -1 means no attachment; other values index the children of the
            // container found above.
            if (tpi != -1 || bpi != -1) {
                if (tpi != -1)
                    topAttach = (JRVisiableResult) (((DSSubReport) parent).getChildren().get(tpi));
                if (bpi != -1)
                    bottomAttach = (JRVisiableResult) (((DSSubReport) parent).getChildren().get(bpi));
            }
            // The top point becomes absolute by adding the attached object's position relative to
            // the container.
            if (topAttach != null) {
                DSTemplatible topTemplate = topAttach.getTemplate();
                if (topTemplate.getInvisible(topAttach))
                    return null;
                Point point = getAbsolutePoint(topAttach, rtInfo);
                tpx += point.x;
                tpy += point.y;
            } else
                tpy = 0;
            if (bottomAttach != null) {
                DSTemplatible bottomTemplate = bottomAttach.getTemplate();
                if (bottomTemplate.getInvisible(bottomAttach))
                    return null;
                boolean isVerticalLine = tpx == bpx;
                // For a vertical type 22 shape, a bottom point within 0.015 inch of the attached
                // object's bottom edge snaps to that object's full height, converting its pixel
                // bound height back to units.
                if (type == 22 && (Unit.convertUnitToInch(bottomAttach.getHeight()) - Unit.convertUnitToInch(bpy)) <= 0.015 && isVerticalLine) {
                    bpy = Unit.convertPixelToUnit(bottomAttach.getBounds().height);
                }
                Point point = getAbsolutePoint(bottomAttach, rtInfo);
                bpx += point.x;
                bpy += point.y;
            }
            else {
                // findChildY returns 0 when no matching child exists, so 0 falls back to the clip
                // height just like a non-section container.
                boolean isSectionObject = ((JRObjectResult) parent).getTemplate() instanceof JetRptSectionObject;
                if (isSectionObject) {
                    bpy = findChildY(parent, 2564, rtInfo);
                }
                if (bpy == 0 || !isSectionObject)
                    bpy = clip.height;
            }
            // Type 22 gets a minimum thickness: the line width is raised to at least 0.01 inch,
            // halved, and added on both sides of any extent shorter than that minimum. E.g. a
            // horizontal line with both ends at y 100 and width w gets tpy 100 - w/2 and bpy 100 +
            // w/2, so its rectangle is not zero tall.
            if (type == 22) {
                int lineWidth = shape.getTemplate().getLineWidth(shape);
                int min = Unit.convertInchToUnit(0.01);
                if (lineWidth < min)
                    lineWidth = min;
                lineWidth /= 2;
                if ((bpx - tpx) < min) {
                    tpx -= lineWidth;
                    bpx += lineWidth;
                }
                if ((bpy - tpy) < min) {
                    tpy -= lineWidth;
                    bpy += lineWidth;
                }
            }
            // Taking the minimum corner and absolute extents keeps width and height non-negative
            // when the bottom point lies above or left of the top point.
            x1 = tpx < bpx ? tpx : bpx;
            y1 = tpy < bpy ? tpy : bpy;
            int width = Math.abs(bpx - tpx);
            int height = Math.abs(bpy - tpy);
            return new java.awt.Rectangle(x1, y1, width, height);
        }
        return null;
    }

    /**
     * Sums the border-adjusted getX and getY offsets of the object and each ancestor below the
     * nearest DSSubReport or DSPage, giving a position relative to that container. The ancestor
     * chain must reach one of those two types.
     */
    private static Point getAbsolutePoint(JRVisiableResult parent, RuntimeInfo rtInfo) throws JDException {
        Containable container = parent.getParent();
        int x = 0, y = 0;
        x = getX(parent, rtInfo);
        y = getY(parent, rtInfo);
        while (!((container instanceof DSSubReport)) && !(container instanceof DSPage)) {
            JRVisiableResult tempP = (JRVisiableResult) container;
            container = ((JRObjectResult) container).getParent();
            x += getX(tempP, rtInfo);
            y += getY(tempP, rtInfo);
        }
        return new Point(x, y);
    }


    /**
     * Returns the absolute y of the first direct child with the requested type that isHidden does
     * not reject, or 0 when none exists.
     */
    static private int findChildY(Containable parent, int objType, RuntimeInfo rtInfo) throws JDException {
        Vector children = parent.getChildren();
        int size = children.size();
        int y = 0;

        for (int i = 0; i < size; i++) {
            JRObjectResult object = (JRObjectResult) children.get(i);
            if (!isHidden(object) && (objType == object.getObjectType())) {
                Point pt = getAbsolutePoint((JRVisiableResult) object, rtInfo);
                return pt.y;
            }
        }
        return y;
    }

    /**
     * Emits two hidden inputs carrying the current and total block numbers under ids built from
     * htmlID, clamping current to total. E.g. ("r", 3, 5) writes current 3 and total 3. htmlID is
     * inserted as given.
     */
    public static String writeBlockInfo(String htmlID, int nTotalBlockNum, int nCurrentBlockNum) {
        StringBuffer writeBlockInfo = new StringBuffer();

        if (nCurrentBlockNum > nTotalBlockNum) {
            nCurrentBlockNum = nTotalBlockNum;
        }

        writeBlockInfo.append("<input type=\"hidden\" id=\"" + htmlID + "_currentBlock\" value = \"" + nCurrentBlockNum + "\">");
        writeBlockInfo.append("<input type=\"hidden\" id=\"" + htmlID + "_totalBlock\" value = \"" + nTotalBlockNum + "\">");

        return writeBlockInfo.toString();
    }

    /**
     * Both group checks delegate to DSResultKit unchanged.
     */
    public static boolean hasGroup(DSSection section) {
        return DSResultKit.hasGroup(section);
    }

    public static boolean isRootGroup(DSSection section) {
        return DSResultKit.isRootGroup(section);
    }

    /**
     * Uses the Invisible property when present; without it a DSSubReport counts as hidden and
     * anything else as visible.
     */
    private static boolean isHidden(JRObjectResult object) {
        boolean hide = false;
        Propertiable invisibleProp = object.getPropertyByName("Invisible");
        if (invisibleProp != null)
            hide = ((Boolean) invisibleProp.getObject()).booleanValue();
        else if (object instanceof DSSubReport)
            hide = true;
        return hide;
    }

    /**
     * Returns the field's text when ValueFromDB is true and the WebValue property otherwise; both
     * properties must exist, as they are read without null checks.
     */
    public static String getRealText(DSField field) {
        String text_value = field.getText();
        if (!((Boolean) (field.getPropertyByName("ValueFromDB").getObject())).booleanValue())
            text_value = (String) field.getPropertyByName("WebValue").getObject();
        return text_value;
    }

    /**
     * Derives a lower-case html name from the part after the last dot, e.g. "a/Report.CLS" gives
     * "cls.html"; without a dot the whole lower-cased url is used, so "Main" gives "main.html",
     * and a trailing dot gives ".html". Null or empty input returns an empty string.
     */
    public static String getTemplatePath(String url) {
        String templatepath = "";
        if (url != null && url.length() != 0) {
            String ext = "";
            int lastindex = url.lastIndexOf('.');
            if (lastindex >= 0 && (lastindex + 1) <= url.length()) {
                ext = url.substring(lastindex + 1).toLowerCase();
                ext += ".html";
            } else {
                ext = url.toLowerCase();
                ext += ".html";

            }


            return ext;
        } else {
            return templatepath;
        }
    }

    /**
     * Percent-encodes every character except ASCII letters, digits and underscore: codes below 256
     * become %XX with two lower-case hex digits and higher codes %uXXXX. E.g. space gives %20, a
     * newline %0a, code 0x4e2d gives %u4e2d. Null returns null.
     */
    public static String escape(String str) {

        if (str == null)
            return (str);
        StringBuffer result = new StringBuffer();
        int len = str.length();

        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if ((ch > 47 && ch < 58) || (ch > 64 && ch < 91) ||
                    (ch > 96 && ch < 123) || ch == '_') {
                result.append(ch);
            } else if (ch < 16)
                result.append("%0" + Integer.toString(ch, 16));
            else if (ch < 256)
                result.append("%" + Integer.toString(ch, 16));
            else if (ch < 4096)
                result.append("%u0" + Integer.toString(ch, 16));
            else if (ch < 65536)
                result.append("%u" + Integer.toString(ch, 16));
        }
        return (result.toString());
    }

    /**
     * Converts inches at 72 points each, rounding half up: the rounded value replaces the
     * truncated one when larger. E.g. 1.01 inch is 72.72 pt, truncated 72 and rounded 73, so 73 is
     * returned.
     */
    public static int convertInchToPt(double inchValue) {
        int ret = (int) (inchValue * 72);

        int roundValue = (int) (inchValue * 72 + 0.5);
        if (ret < roundValue) {
            ret = roundValue;
        }
        return ret;
    }

    /**
     * Searches from the end, so with duplicates the last matching index is returned; -1 means
     * absent. Elements must be non-null because equals is called on them.
     */
    public static int indexOf(String[] strings, String refer) {
        int dest = -1;
        for (int i = strings.length - 1; i >= 0; i--) {
            if (strings[i].equals(refer)) {
                dest = i;
                break;
            }
        }
        return dest;
    }

    /**
     * Read once when the class loads; a null value leaves encode on the platform default encoding.
     */
    private static String urlEncoding = CSUtil.getUrlEncoding();

    /**
     * Encodes with the configured charset and falls back to the one-argument URLEncoder.encode,
     * which uses the platform default encoding, when no charset is configured or the name is
     * unsupported. Null and empty strings are returned unchanged.
     */
    public static String encode(String url) {
        if (url == null || url.length() == 0)
            return url;
		String target = null;
		if(urlEncoding != null){
			try {
				target = URLEncoder.encode(url, urlEncoding);
			}
			catch (UnsupportedEncodingException ex) {
			}
		}
		return (target == null ? URLEncoder.encode(url) : target);
    }

    public static String formatColor(int rgb) {
        // a value without alpha bits yields no color
        if ((rgb & 0xff000000) == 0)
            return null;
        // Only the low 24 bits are kept and padded on the left, e.g. 0xFF0000FF gives "000000ff",
        // trimmed to the last six digits as "#0000ff".
        String hexCol = "00000" + Integer.toHexString(rgb & 0xffffff);
        return "#" + hexCol.substring(hexCol.length() - 6);
    }

    /**
     * Maps a datastream object to the component that renders it, or null. A DSPage always gets a
     * Page; anything else must be a JRObjectResult that is visible and not excluded by a false
     * ExportToDHTML, except table cells, which pass both checks. Specific result classes are
     * tested first, then type codes and bit masks, then remaining result classes, and the first
     * match wins, so a type caught by an earlier test never reaches a later one.
     */
    public static Component createComponent(Object obj, RuntimeInfo rtInfo) {
        Component component = null;

        if (obj instanceof DSPage) {
            component = new Page(obj, rtInfo);
            return component;
        }
        if (!(obj instanceof JRObjectResult))
            return null;

        JRObjectResult result = (JRObjectResult) obj;
        DSTemplatible template = result.getTemplate();
        boolean invisible = template.getInvisible(result);

        // Table cells are built even when invisible; every other invisible result gets no
        // component.
        if (invisible && !(template instanceof JetRptTableCell))
            return null;

        Propertiable prop = template.getPropertyByName(ExportToDHTML);
        if (prop != null) {
            boolean nch = ((Boolean) prop.getObject()).booleanValue();
            if (!nch && !(template instanceof JetRptTableCell))
                return null;
        }

        int type = result.getObjectType();

        if (result instanceof DSBody)
            component = new Body(result, rtInfo);
        else if (result instanceof DSTableObject)
            component = new Table(result, rtInfo);
        else if (result instanceof DSTableRow)
            component = new TableRow(result, rtInfo);
        else if (result instanceof DSTableCell)
            component = new TableCell(result, rtInfo);
        else if (result instanceof DSSection)
            component = new Section(result, rtInfo);
        else if (result instanceof DSParagraph)
            component = new Paragraph(result, rtInfo);
        else if (result instanceof DSParagraphText)
            component = new ParagraphText(result, rtInfo);
        else if (result instanceof DSTabular)
            component = new Tabular(result, rtInfo);
        else if (result instanceof DSTabularCell)
            component = new TabularCell(result, rtInfo);
        else if (result instanceof DSTextBox)
            component = new TextBox(result, rtInfo);
        else if (result instanceof DSCrossTab)
            component = new CrossTable(result, rtInfo);
        else if (result instanceof DSGroupControlImg)
            component = new GroupController(result, rtInfo);
        else if (result instanceof DSOLEObj)
            component = new OLE(result, rtInfo);
        else if (type == 16385) {
            component = new Container(result, rtInfo);

        } else if ((type & 0x40) == 0x40) {
            if (type == 71) {
                component = new Chart(result, rtInfo);
            } else if (type == 79) {
                component = new HeatMapGroupRectHint(result, rtInfo);
            }
        } else if ((type & 0x80) == 0x80) {
            if (type == 128) {
                component = new Picture(result, rtInfo);
            }
        } else if ((type & 0x100) == 0x100) {
            // The first 0x100 result built while FieldType is unset stores its own parent-relative
            // offsets in rtInfo and sets FieldType, so later fields sharing that rtInfo leave
            // those values untouched.
            if (rtInfo.get("FieldType") == null) {
                int offsetX = getX((JRVisiableResult) result, rtInfo);
                int offsetY = getY((JRVisiableResult) result, rtInfo);
                rtInfo.put("offsetX", offsetX);
                rtInfo.put("offsetY", offsetY);
                rtInfo.put("FieldType", "FieldInNormal");
            }
            component = new Field(result, rtInfo);
        } else if (type == 4096) {
            component = new UDO(result, rtInfo);
        } else if (type == 23) {
            // Each type 23 result replaces rtInfo's showShape entry with a fresh array of two
            // empty strings and two "0" strings before its Shape is built.
            String[] style = new String[4];
            style[0] = "";
            style[1] = "";
            style[2] = "0";
            style[3] = "0";
            rtInfo.put("showShape", style);
            component = new Shape(result, rtInfo);
        } else if ((type & 0x10) == 0x10) {
            component = new Shape(result, rtInfo);

        } else if ((type & 0x80) == 0x80) {
            if (type == 128) {
                component = new Picture(result, rtInfo);
            }

        } else if (result instanceof DSParameterForm) {
            component = new ParameterFormControl(result, rtInfo);
        } else if (result instanceof DSFilterControl) {
            component = new FilterControl(result, rtInfo);
        } else if (result instanceof DSNavigateControl) {
            component = new NavigateControl(result, rtInfo);
        } else if (result instanceof DSGMap) {
            component = new GMap(result, rtInfo);
        } else if (result instanceof DSContainer) {
            // Container results pick a component by exact type; other container types give null.
            switch (type) {

                case 33:
                case 37:
                case 45:
                    component = new SubReport(result, rtInfo);
                    break;
                case 262183:
                    component = new MultiValueContainer(result, rtInfo);
                    break;
                case 40:
                    component = new Map(result, rtInfo);
                    break;
            }

        }

        return component;
    }

    /**
     * True only for DSPage and DSBody objects; every other input, including null, gives false.
     */
    public static boolean needTrace(Object obj) {
        if (obj instanceof DSPage || obj instanceof DSBody) {
            return true;
        }
        return false;
    }

}
