/*
 * Static helpers for a web report renderer: measuring text, reading typed properties off report
 * objects, converting sizes and turning database values into display strings. The property readers
 * fetch a JSONObject by name and read key "v" or a caller-given key. The font, padding and border
 * helpers build on them and convert report units to pixels at the client resolution. Value
 * conversion picks a formatter by java.sql.Types code from four shared format managers, using the
 * locale and time zone fixed at class load. Other helpers walk template pools or child trees to
 * collect data mapping files, and walk data model metadata to list BL column names.
 */
package com.mirevo.web.util;

import com.mirevo.web.Context;
import com.mirevo.web.beans.ConditionStyle;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.report.TemplatePoolHolder;
import com.mirevo.web.beans.report.WebTemplate;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroupModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.util.TextBreaker;

/**
 * Holds no instance state. The static block at the end fills lc, tz, the four format managers and
 * the font map, and class loading runs it before any method can read them.
 */
public class RenderUtil {
    /**
     * Maps a font name to the family name getFontFamily returns. It is filled once by
     * initFontFamilyMap and only read afterwards.
     */
    private static HashMap fontFamilyMap;
    /**
     * Locale.getDefault() is read once here, so a later change to the JVM default locale does not
     * reach the formatters used below.
     */
    public static final Locale lc;
    /**
     * Like lc, this is the default zone taken at class load, and every DATE, TIME and TIMESTAMP
     * conversion in this class formats with it.
     */
    public static final TimeZone tz;
    /**
     * One shared instance per manager type serves every caller of the value conversion methods.
     */
    public static final NumberFormatManager nFormatMgr;
    public static final CharFormatManager cFormatMgr;
    public static final DatetimeFormatManager dFormatMgr;
    public static final BitFormatManager bFormatMgr;

    private static void initFontFamilyMap() {
        // The map is created here rather than at the field so that the static block decides when
        // it exists. It runs after the format managers are built.
        fontFamilyMap = new HashMap();
        RenderUtil.fontFamilyMap.put("Default", "Arial");
        RenderUtil.fontFamilyMap.put("Dialog", "Arial");
        RenderUtil.fontFamilyMap.put("SansSerif", "Arial");
        RenderUtil.fontFamilyMap.put("Serif", "Times New Roman");
        // Some entries map to generic names such as "sansserif" and "serif" rather than to a
        // concrete face.
        RenderUtil.fontFamilyMap.put("Helvetica", "sansserif");
        RenderUtil.fontFamilyMap.put("TimesRoman", "serif");
        RenderUtil.fontFamilyMap.put("Courier", "Courier New");
        RenderUtil.fontFamilyMap.put("DialogInput", "Courier New");
        RenderUtil.fontFamilyMap.put("ZapfDingbats", "WingDings");
        RenderUtil.fontFamilyMap.put("Verdana-Bold", "Verdana");
        RenderUtil.fontFamilyMap.put("TimesNewRomanPS-BoldMT", "Times New Roman");
        RenderUtil.fontFamilyMap.put("BookAntiqua-Bold", "BookAntiqua");
        RenderUtil.fontFamilyMap.put("Garamond-Bold", "Garamond");
        RenderUtil.fontFamilyMap.put("Arial-BoldMT", "Arial");
        RenderUtil.fontFamilyMap.put("ArialMT", "Arial");
        RenderUtil.fontFamilyMap.put("Arial-Black", "Arial Black");
        RenderUtil.fontFamilyMap.put("Century", "Century");
    }

    public static int getCharWidth(final String chars, final WebRptObject webRptObject) {
        // The property-based font is converted from report units to pixels, so the width comes
        // back in pixels at the client resolution.
        return getCharWidth(chars, getFont(webRptObject));
    }

    public static int getCharWidth(final String chars, final ConditionStyle style) {
        // The ConditionStyle overload of getFont uses the style's size as is, without the unit
        // conversion the WebRptObject overload applies.
        return getCharWidth(chars, getFont(style));
    }

    public static Font getFont(final ConditionStyle style) {
        final String fontName = style.getFontFamily();
        final int fontSize = style.getFontSize();
        int fontStyle = 0;
        // Bits 0x2 and 0x1 match java.awt.Font ITALIC and BOLD, so italic plus bold gives style 3.
        if (style.isItalic()) {
            fontStyle |= 0x2;
        }
        if (style.isBold()) {
            fontStyle = (fontStyle | 0x1);
        }
        return new Font(fontName, fontStyle, fontSize);
    }

    public static Font getFont(final WebRptObject webRptObject) {
        // FontFace must be present, because a null name would throw on the equalsIgnoreCase call
        // below. Only "Default", in any case, is replaced here, and other names reach Font
        // unchanged.
        String fontName = getStringProperty(webRptObject, "FontFace");
        if (fontName.equalsIgnoreCase("Default")) {
            fontName = "Arial";
        }
        // FontSize is stored in report units. An absent FontSize reads as -1 through
        // getIntProperty and is converted like any other value.
        final int fontSize = Unit.convertUnitToPixel(getIntProperty(webRptObject, "FontSize"), Context.getClientResolution());
        int fontStyle = 0;
        if (getBoolProperty(webRptObject, "Bold")) {
            fontStyle |= 0x1;
        }
        if (getBoolProperty(webRptObject, "Italic")) {
            fontStyle |= 0x2;
        }
        return new Font(fontName, fontStyle, fontSize);
    }

    public static String getFontFamily(final String s) {
        // Names without an entry pass through, so "Serif" becomes "Times New Roman" and "Tahoma"
        // stays "Tahoma". A null name is not a key, so null comes back.
        String result = s;
        if (RenderUtil.fontFamilyMap.containsKey(s)) {
            result = (String)RenderUtil.fontFamilyMap.get(s);
        }
        return result;
    }

    public static int Unit2Point(final int unit) {
        // The unit value is first turned into inches, then into points at 72 points per inch.
        final double pt = Unit.convertUnitToInch(unit) * 72.0;
        final int i = (int)pt;
        // For a positive pt this is half-up rounding. With 10.4, i and j are both 10, so 10 is
        // returned. With 10.6, i is 10 and j is 11, so 11 is returned.
        final int j = (int)(pt + 0.5);
        if (i < j) {
            return j;
        }
        return i;
    }

    public static int Point2Unit(final int point) {
        // This is the inverse of Unit2Point: points become inches at 72 per inch, and Unit turns
        // the inches into report units. Integer points go through a double, so the division is not
        // truncated.
        return Unit.convertInchToUnit(point / 72.0);
    }

    public static int getCharWidth(final String chars, final Font f) {
        // A null string counts as zero width instead of being passed to TextBreaker.
        if (chars == null) {
            return 0;
        }
        return TextBreaker.charsWidth(chars, f);
    }

    public static int getCharHeight(final Font f) {
        // "A" stands in as the sample glyph, so the result is one line's height for the font and
        // does not depend on any text.
        return getCharHeight("A", f);
    }

    public static int getCharHeight(final String chars, final Font f) {
        if (chars == null) {
            return 0;
        }
        // TextBreaker reports a fractional height, and Math.round turns it into whole pixels,
        // rounding halves up.
        return Math.round(TextBreaker.charsHeight(chars, f, false));
    }

    public static int getCharHeight(final String chars, final Font f, final int width) {
        // This gives the wrapped height as one line's height times the number of lines TextBreaker
        // breaks the text into at this width. A line height of 14 with text that wraps into 3
        // lines gives 42.
        return getCharHeight(chars, f) * new TextBreaker(chars, f, width).process().size();
    }

    public static int getCharHeight(final String chars, final WebRptObject webRptObject, final int width) {
        return getCharHeight(chars, getFont(webRptObject), width);
    }

    /**
     * The named property must be a JSONObject or absent, since any other type fails the cast
     * below. Null comes back only when the property is absent. Otherwise the result is whatever
     * optString gives for the key.
     */
    public static String getStringProperty(final WebRptObject webRptObject, final String name, final String... key) {
        String result = null;
        String k = "v";
        final JSONObject property = (JSONObject)webRptObject.getPropertyByName(name);
        if (property != null) {
            // Only the first extra argument is used as the key, and with none the key is "v".
            if (key != null && key.length > 0) {
                k = key[0];
            }
            result = property.optString(k);
        }
        return result;
    }

    /**
     * This mirrors getStringProperty, but an absent property reads as false.
     */
    public static boolean getBoolProperty(final WebRptObject webRptObject, final String name, final String... key) {
        boolean result = false;
        String k = "v";
        final JSONObject property = (JSONObject)webRptObject.getPropertyByName(name);
        if (property != null) {
            if (key != null && key.length > 0) {
                k = key[0];
            }
            result = property.optBoolean(k);
        }
        return result;
    }

    public static int getIntProperty(final WebRptObject webRptObject, final String name, final String... key) {
        // -1 is the fallback both for an absent property and for a missing key, through optInt's
        // default. Callers that add these values take that -1 into the sum.
        int result = -1;
        String k = "v";
        final JSONObject property = (JSONObject)webRptObject.getPropertyByName(name);
        if (property != null) {
            if (key != null && key.length > 0) {
                k = key[0];
            }
            result = property.optInt(k, -1);
        }
        return result;
    }

    public static float getFloatProperty(final WebRptObject webRptObject, final String name, final String... key) {
        // An absent property reads as 0.0f. For a present property the result depends on
        // optFloat's own handling of a missing key.
        float result = 0.0f;
        String k = "v";
        final JSONObject property = (JSONObject)webRptObject.getPropertyByName(name);
        if (property != null) {
            if (key != null && key.length > 0) {
                k = key[0];
            }
            result = property.optFloat(k);
        }
        return result;
    }

    public static int getPaddingWidth(final WebRptObject webRptObject) {
        int width = 0;
        // Left and right padding are summed in report units before one conversion to pixels. If a
        // side is absent it adds -1 to that sum.
        width += getIntProperty(webRptObject, "padding-left");
        width += getIntProperty(webRptObject, "padding-right");
        return Unit.convertUnitToPixel(width, Context.getClientResolution());
    }

    public static int getPaddingHeight(final WebRptObject webRptObject) {
        int height = 0;
        // Top and bottom padding are summed the same way as in getPaddingWidth, with -1 for an
        // absent side.
        height += getIntProperty(webRptObject, "padding-top");
        height += getIntProperty(webRptObject, "padding-bottom");
        return Unit.convertUnitToPixel(height, Context.getClientResolution());
    }

    public static int getBorderWidth(final WebRptObject webRptObject) {
        int width = 0;
        final String left = getStringProperty(webRptObject, "LeftLine");
        // A side adds BorderWidth only when its line style is present and not "None". With
        // BorderWidth 2, LeftLine "Solid" and RightLine "None", 2 units are converted.
        if (left != null && !left.equals("None")) {
            width += getIntProperty(webRptObject, "BorderWidth");
        }
        final String right = getStringProperty(webRptObject, "RightLine");
        if (right != null && !right.equals("None")) {
            width += getIntProperty(webRptObject, "BorderWidth");
        }
        return Unit.convertUnitToPixel(width, Context.getClientResolution());
    }

    public static int getBorderHeight(final WebRptObject webRptObject) {
        int height = 0;
        final String top = getStringProperty(webRptObject, "TopLine");
        // Top and bottom are counted independently, so two visible lines add BorderWidth twice.
        if (top != null && !top.equals("None")) {
            height += getIntProperty(webRptObject, "BorderWidth");
        }
        final String bottom = getStringProperty(webRptObject, "BottomLine");
        if (bottom != null && !bottom.equals("None")) {
            height += getIntProperty(webRptObject, "BorderWidth");
        }
        return Unit.convertUnitToPixel(height, Context.getClientResolution());
    }

    public static JSONObject createStyle(final WebRptObject webRptObject) {
        // Each call builds a new JSONObject whose only entry is an empty className.
        final JSONObject style = new JSONObject();

        style.put("className", "");
        return style;
    }

    public static String getColor(String colr) {
        // Null, empty and "transparent" in any case are returned as they are. Any other value
        // loses its first two characters and gains a "#", so "ffabcdef" becomes "#abcdef". A
        // one-character value throws StringIndexOutOfBoundsException.
        if (colr != null && !colr.isEmpty() && !colr.equalsIgnoreCase("transparent")) {
            colr = "#" + colr.substring(2);
        }
        return colr;
    }

    public static String getConditonFormatBorder(final int borderType) {
        // Codes 1 to 5 map to border style names, and every other code, including 0 and negatives,
        // yields "None".
        switch (borderType) {
            case 1: {
                return "Solid";
            }
            case 2: {
                return "Dashed";
            }
            case 3: {
                return "Dotted";
            }
            case 4: {
                return "dotted";
            }
            case 5: {
                return "Double";
            }
            default: {
                return "None";
            }
        }
    }

    public static String value2UnFormattedlString(final WDbValue value, final int format) {
        // Both a missing value and a database null give null here, where value2FormattedString
        // gives "".
        if (value == null) {
            return null;
        }
        if (value.isNull()) {
            return null;
        }
        if (value.isArray()) {
            // Each element is converted with the array's element type, not with the format passed
            // in. The strings are then emitted as a JSON array text.
            final WDbValue[] wValues = value.getArray();
            final int length = wValues.length;
            final String[] strs = new String[length];
            final int objType = value.getArrayObjectType();
            for (int i = 0; i < length; ++i) {
                strs[i] = value2UnFormattedlString(wValues[i], objType);
            }
            final JSONArray jArray = new JSONArray();
            for (int j = 0; j < length; ++j) {
                jArray.put(strs[j]);
            }
            return jArray.toString();
        }
        // Only VARCHAR, CHAR and BIT always reach the switch. For any other format a non-blank
        // string form is returned as it is, so an INTEGER value whose string is "42" yields
        // "42" without calling getInt. Null or blank strings fall through to the typed getter.
        if (format != Types.VARCHAR && format != Types.CHAR && format != Types.BIT && value.getString() != null && value.getString().trim().length() > 0) {
            return value.getString();
        }
        // result stays null for any format the switch does not list, for example BLOB with a blank
        // string form.
        String result = null;
        switch (format) {
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.LONGNVARCHAR:
            case Types.NCHAR:
            case Types.LONGVARCHAR:
            case Types.NVARCHAR:
            case Types.CLOB: {
                result = value.getString();
                break;
            }
            case Types.BIT: {
                result = value.getString();
                break;
            }
            case Types.INTEGER:
            case Types.TINYINT:
            case Types.SMALLINT: {
                result = String.valueOf(value.getInt());
                break;
            }
            case Types.BIGINT: {
                result = String.valueOf(value.getLong());
                break;
            }
            case Types.NUMERIC:
            case Types.DECIMAL: {
                result = String.valueOf(value.getBigDecimal());
                break;
            }
            case Types.FLOAT:
            case Types.DOUBLE: {
                result = String.valueOf(value.getDouble());
                break;
            }
            case Types.REAL: {
                result = String.valueOf(value.getFloat());
                break;
            }
            case Types.DATE: {
                // With no caller pattern, dates and times use the default pattern StringUtil holds
                // for this Types code.
                final String pattern = StringUtil.getDefaultFormatPattern(format);
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(value.getDate());
                break;
            }
            case Types.TIME: {
                final String pattern = StringUtil.getDefaultFormatPattern(format);
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(value.getTime());
                break;
            }
            case Types.TIMESTAMP: {
                final String pattern = StringUtil.getDefaultFormatPattern(format);
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(value.getTimestamp());
                break;
            }
        }
        return result;
    }

    public static String value2FormattedString(final WDbValue value, final int format, final String pattern) {
        if (value == null) {
            // Unlike the unformatted variant, null and database null both render as an empty
            // string.
            return "";
        }
        if (value.isNull()) {
            return "";
        }
        if (value.isArray()) {
            final WDbValue[] wValues = value.getArray();
            final int length = wValues.length;
            final String[] strs = new String[length];
            final int objType = value.getArrayObjectType();
            for (int i = 0; i < length; ++i) {
                // Elements use the array's element type, and every element gets the same pattern.
                strs[i] = value2FormattedString(wValues[i], objType, pattern);
            }
            final StringBuilder sb = new StringBuilder();
            for (int j = 0; j < length; ++j) {
                // The element strings are joined with a single space and no trailing space, so
                // three elements "a", "b", "c" give "a b c".
                if (j == length - 1) {
                    sb.append(strs[j]);
                }
                else {
                    sb.append(strs[j]).append(" ");
                }
            }
            return sb.toString();
        }
        // Same shortcut as the unformatted variant: outside VARCHAR, CHAR and BIT, a non-blank
        // string form is returned untouched. The pattern is applied only when the string form is
        // null or blank.
        if (format != Types.VARCHAR && format != Types.CHAR && format != Types.BIT && value.getString() != null && value.getString().trim().length() > 0) {
            return value.getString();
        }
        // Formats the switch does not handle leave result null, so the caller gets null rather
        // than "".
        String result = null;
        switch (format) {
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.LONGNVARCHAR:
            case Types.NCHAR:
            case Types.LONGVARCHAR:
            case Types.NVARCHAR:
            case Types.CLOB: {
                // Character types go through the character format manager, which is keyed only by
                // the pattern and not by locale.
                result = RenderUtil.cFormatMgr.getFormat(pattern).format(value.getString());
                break;
            }
            case Types.BIT:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.BLOB: {
                result = RenderUtil.bFormatMgr.getFormat(pattern).format(value.getString());
                break;
            }
            case Types.INTEGER:
            case Types.TINYINT:
            case Types.SMALLINT: {
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(value.getInt());
                break;
            }
            case Types.BIGINT: {
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(value.getLong());
                break;
            }
            case Types.NUMERIC:
            case Types.DECIMAL: {
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(value.getBigDecimal());
                break;
            }
            case Types.FLOAT:
            case Types.DOUBLE: {
                // A NaN double is returned as the literal "NaN" and never reaches the number
                // format.
                if (Double.isNaN(value.getDouble())) {
                    return "NaN";
                }
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(value.getDouble());
                break;
            }
            case Types.REAL: {
                // REAL is read as a float and has its own NaN check, so it does not go through
                // getDouble.
                if (Float.isNaN(value.getFloat())) {
                    return "NaN";
                }
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(value.getFloat());
                break;
            }
            case Types.DATE: {
                // Date and time formats are built from the shared locale and time zone together
                // with the caller's pattern and the Types code.
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(value.getDate());
                break;
            }
            case Types.TIME: {
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(value.getTime());
                break;
            }
            case Types.TIMESTAMP: {
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(value.getTimestamp());
                break;
            }
        }
        return result;
    }

    /**
     * Blank input, not only empty input, returns "". The numeric formats parse the text, and
     * DATE, TIME and TIMESTAMP read it as epoch milliseconds. Text that does not parse throws
     * NumberFormatException.
     */
    public static String value2FormattedString(final String value, final int format, final String pattern) {
        if (value == null || value.trim().length() == 0) {
            return "";
        }
        String result = null;
        switch (format) {
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.LONGNVARCHAR:
            case Types.NCHAR:
            case Types.LONGVARCHAR:
            case Types.NVARCHAR:
            case Types.CLOB: {
                result = RenderUtil.cFormatMgr.getFormat(pattern).format(value);
                break;
            }
            case Types.BIT:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.BLOB: {
                result = RenderUtil.bFormatMgr.getFormat(pattern).format(value);
                break;
            }
            case Types.INTEGER:
            case Types.TINYINT:
            case Types.SMALLINT: {
                // Integer.parseInt rejects surrounding spaces and values outside the int range, so
                // " 42" or "3000000000" throws NumberFormatException.
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(Integer.parseInt(value));
                break;
            }
            case Types.BIGINT: {
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(Long.parseLong(value));
                break;
            }
            case Types.NUMERIC:
            case Types.DECIMAL: {
                // NUMERIC and DECIMAL hand the raw text to the formatter without parsing it here.
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(value);
                break;
            }
            case Types.FLOAT:
            case Types.DOUBLE: {
                // Double.parseDouble accepts "NaN", so that text yields "NaN" without the pattern
                // being applied.
                if (Double.isNaN(Double.parseDouble(value))) {
                    return "NaN";
                }
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(Double.parseDouble(value));
                break;
            }
            case Types.REAL: {
                if (Float.isNaN(Float.parseFloat(value))) {
                    return "NaN";
                }
                result = RenderUtil.nFormatMgr.getFormat(RenderUtil.lc, pattern, format).format(Float.parseFloat(value));
                break;
            }
            case Types.DATE: {
                // The text must be a whole number of epoch milliseconds, for example "0" formats
                // the epoch instant in the shared time zone.
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(new Date(Long.parseLong(value)));
                break;
            }
            case Types.TIME: {
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(new Time(Long.parseLong(value)));
                break;
            }
            case Types.TIMESTAMP: {
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, pattern, format).format(new Timestamp(Long.parseLong(value)));
                break;
            }
            default: {
                break;
            }
        }
        // A format the switch does not list leaves result null, so non-blank input in such a
        // format gives null.
        return result;
    }

    /**
     * Only an empty string returns "", and a blank one passes through like any other text.
     * Character formats, numeric formats and unknown formats return the input unchanged. Only DATE,
     * TIME and TIMESTAMP are reformatted: the text is read as epoch milliseconds and formatted with that
     * format's default pattern.
     */
    public static String value2UnFormattedlString(final String value, final int format) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String result = null;
        switch (format) {
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.LONGNVARCHAR:
            case Types.NCHAR:
            case Types.LONGVARCHAR:
            case Types.NVARCHAR:
            case Types.CLOB: {
                return value;
            }
            case Types.INTEGER:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.REAL: {
                return value;
            }
            case Types.DATE: {
                // The default pattern comes from StringUtil, keyed by the Types code. Non-numeric
                // text such as a date already in text form throws NumberFormatException.
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, StringUtil.getDefaultFormatPattern(format), format).format(new Date(Long.parseLong(value)));
                break;
            }
            case Types.TIME: {
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, StringUtil.getDefaultFormatPattern(format), format).format(new Time(Long.parseLong(value)));
                break;
            }
            case Types.TIMESTAMP: {
                result = RenderUtil.dFormatMgr.getFormat(RenderUtil.lc, RenderUtil.tz, StringUtil.getDefaultFormatPattern(format), format).format(new Timestamp(Long.parseLong(value)));
                break;
            }
            default: {
                return value;
            }
        }
        return result;
    }

    public static String groupPath2String(final int[][] paths) {
        // Only a null array is handled here, and the rest of the conversion belongs to
        // StringUtil.intArrayToString.
        if (paths == null) {
            return null;
        }
        return StringUtil.intArrayToString(paths);
    }

    public static NLSInfo listDataMappingFiles(final WebRptObject webrptObj) {
        // Objects that are not a TemplatePoolHolder skip both branches and give an empty file list
        // with the flag false.
        final List files = new ArrayList();
        boolean bChangeFont = false;
        if (webrptObj instanceof TemplatePoolHolder) {
            final Map tPool = ((TemplatePoolHolder)webrptObj).getTPool();
            if (tPool != null) {
                final Set entries = tPool.keySet();
                WebTemplate value = null;
                String file = null;
                // Files are collected in the pool's key-set order, and a file named by several
                // templates is added once.
                for (final String key : (Set<String>)entries) {
                    value = (WebTemplate)tPool.get(key);
                    file = getStringProperty(value, "DataMappingFile");
                    if (file != null && !file.isEmpty() && !files.contains(file)) {
                        files.add(file);
                    }
                    // Once any template names a FontFace "r" formula, the flag
                    // stays true. The remaining templates are still scanned for files.
                    if (!bChangeFont) {
                        final String r = getStringProperty(value, "FontFace", "r");
                        // In the pool branch the flag is set by a non-empty FontFace "r" string.
                        // The leaf branch below reads the same key as a boolean.
                        bChangeFont = r != null && !r.isEmpty();
                    }
                }
            }
            else {
                // Without a pool, the holder's own child tree is walked and the flag is true if
                // any leaf has it.
                bChangeFont = addLeafMappingFiles(files, webrptObj);
            }
        }
        final NLSInfo info = new NLSInfo();
        info.setFiles(files);
        info.setFontChangeBy(bChangeFont);
        return info;
    }

    public static KVMapDef getDataMappingFiles(final WebRptObject webrptObj) {
        final KVMapDef map = new KVMapDef();
        if (webrptObj instanceof TemplatePoolHolder) {
            final Map tPool = ((TemplatePoolHolder)webrptObj).getTPool();
            if (tPool != null) {
                final Set entries = tPool.keySet();
                WebRptObject value = null;
                String file = null;
                for (final String key : (Set<String>)entries) {
                    value = (WebRptObject)tPool.get(key);
                    file = getStringProperty(value, "DataMappingFile");
                    // Entries are keyed by pool key, not by file, so two templates naming the same
                    // file both get an entry.
                    if (file != null && !file.isEmpty() && !map.containsKey(key)) {
                        map.put(key, file);
                    }
                }
            }
            else {
                // A holder without a pool and a non-holder are treated alike: their leaf templates
                // are keyed by instance name.
                putLeafMappingFiles(map, webrptObj);
            }
        }
        else {
            putLeafMappingFiles(map, webrptObj);
        }
        return map;
    }

    private static void putLeafMappingFiles(final KVMapDef map, final WebRptObject webrptObj) {
        // A node counts as a leaf when its children list is null or empty. Only leaves contribute,
        // and any node with children is skipped itself.
        final List children = webrptObj.getChildren();
        if (children == null || children.size() == 0) {
            final String key = webrptObj.getInstanceName();
            final String value = getStringProperty(webrptObj, "DataMappingFile");
            if (value != null && !value.isEmpty() && !map.containsKey(key)) {
                // The first file seen for an instance name is kept, and a later leaf with the same
                // name does not replace it.
                map.put(key, value);
            }
        }
        else {
            // The children are cast to WebTemplate, so a child of any other type throws
            // ClassCastException.
            for (final WebTemplate child : (List<WebTemplate>)children) {
                putLeafMappingFiles(map, child);
            }
        }
    }

    private static boolean addLeafMappingFiles(final List list, final WebRptObject webrptObj) {
        final List children = webrptObj.getChildren();
        boolean bChangeFont = false;
        if (children == null || children.size() == 0) {
            final String file = getStringProperty(webrptObj, "DataMappingFile");
            if (file != null && !file.isEmpty() && !list.contains(file)) {
                list.add(file);
            }
            if (!bChangeFont) {
                // Here FontFace "r" is read with getBoolProperty, so a missing property or key
                // leaves the flag false.
                bChangeFont = getBoolProperty(webrptObj, "FontFace", "r");
            }
        }
        else {
            // every child is visited so that all mapping files are collected
            for (final WebTemplate child : (List<WebTemplate>)children) {
                bChangeFont |= addLeafMappingFiles(list, child);
            }
        }
        return bChangeFont;
    }

    public static List listChartHeatMapBlColNames(final ChartDataModel model) {
        // A chart with no chart info or no heat-map group model gives an empty list, not null.
        final List colNames = new ArrayList();
        final ChartInfo info = model.getChartInfo();
        if (info == null) {
            return colNames;
        }
        final WGroupModel heatGroupModel = info.getHeatMapGroupModel();
        if (heatGroupModel == null) {
            return colNames;
        }
        addGroupBlColNames(heatGroupModel, colNames);
        return colNames;
    }

    public static List listChartOrgBlColNames(final ChartDataModel model) {
        final List colNames = new ArrayList();
        final ChartInfo info = model.getChartInfo();
        if (info == null) {
            return colNames;
        }
        final WMetaData orgGroupMeta = info.getOrgGroupMeta();
        // The org group column comes first, then one column per record metadata in list order.
        // Null column names are skipped here.
        if (orgGroupMeta != null) {
            final String blColName = orgGroupMeta.getBLColumnName();
            if (blColName != null) {
                colNames.add(blColName);
            }
        }
        final List orgRecMetas = info.getOrgRecMetas();
        if (orgRecMetas != null) {
            for (final WMetaData orgRecMeta : (List<WMetaData>)orgRecMetas) {
                final String blColName2 = orgRecMeta.getBLColumnName();
                if (blColName2 != null) {
                    colNames.add(blColName2);
                }
            }
        }
        return colNames;
    }

    public static List listTableBlColNames(final TableDataModel wModel) {
        final List colNames = new ArrayList();
        // A null model, missing table info or missing group model each give an empty list.
        if (wModel == null) {
            return colNames;
        }
        final TableInfo info = wModel.getTableInfo();
        if (info == null) {
            return colNames;
        }
        final WGroupModel groupModel = info.getGroupModel();
        if (groupModel == null) {
            return colNames;
        }
        addGroupBlColNames(groupModel, colNames);
        return colNames;
    }

    private static void addGroupBlColNames(final WGroupModel gModel, final List colNames) {
        // For each level the order is detail columns, group columns, then the single group column,
        // and after that the next level is handled by recursion. Names are added as
        // getBLColumnName returns them, null included, and duplicates are kept.
        addBlColNames(gModel.getDetailMetaDatas(), colNames);
        addBlColNames(gModel.getGroupMetaDatas(), colNames);
        final WMetaData groupMeta = gModel.getGroupMetaData();
        if (groupMeta != null) {
            colNames.add(groupMeta.getBLColumnName());
        }
        final WGroupModel subModel = gModel.getNext();
        // The recursion ends at the first level whose getNext returns null, so it runs once per
        // group level.
        if (subModel != null) {
            addGroupBlColNames(subModel, colNames);
        }
    }

    private static void addBlColNames(final List metas, final List colNames) {
        // A null metadata list adds nothing, and each name in a non-null list is appended without
        // filtering.
        if (metas != null && colNames != null) {
            for (final WMetaData meta : (List<WMetaData>)metas) {
                colNames.add(meta.getBLColumnName());
            }
        }
    }

    public static List listCrosstabBlColNames(final CrosstabDataModel model) {
        final List colNames = new ArrayList();
        // The aggregate metadata map must not be null, since its key set is read directly.
        final Map aggMetadatas = model.getAggMetadatas();
        final List aggMetas = new ArrayList();
        // Aggregate metadata from every map entry is merged in the map's key order, and entries
        // whose value is null are skipped.
        for (final String key : (Set<String>)aggMetadatas.keySet()) {
            final List value = (List)aggMetadatas.get(key);
            if (value != null) {
                aggMetas.addAll(value);
            }
        }
        // Aggregate columns come first, then column metadata, then row metadata.
        addBlColNames(aggMetas, colNames);
        addBlColNames(model.getColMetadatas(), colNames);
        addBlColNames(model.getRowMetadatas(), colNames);
        return colNames;
    }

    static {
        // The static block fills the final fields before initFontFamilyMap, and all of it runs
        // once when the class loads.
        lc = Locale.getDefault();
        tz = TimeZone.getDefault();
        nFormatMgr = new NumberFormatManager();
        cFormatMgr = new CharFormatManager();
        dFormatMgr = new DatetimeFormatManager();
        bFormatMgr = new BitFormatManager();
        initFontFamilyMap();
    }

    /**
     * Carries the result of listDataMappingFiles: the distinct mapping files and whether any
     * template set a FontFace "r" value.
     */
    public static class NLSInfo
    {
        /**
         * setFiles stores the list reference it is given, so changes the caller makes to that list
         * show up here.
         */
        private List files;
        /**
         * This is true when listDataMappingFiles found a FontFace "r" value in a template, read as
         * a string in the pool branch and as a boolean for leaves.
         */
        private boolean fontChangeBy;

        public List getFiles() {
            return this.files;
        }

        public void setFiles(final List files) {
            this.files = files;
        }

        public boolean isFontChangeBy() {
            return this.fontChangeBy;
        }

        public void setFontChangeBy(final boolean fontChangeBy) {
            this.fontChangeBy = fontChangeBy;
        }
    }
}
