package com.mirevo.web.beans.report;

import com.mirevo.web.Context;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;

import guitools.toolkit.Unit;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds border, line, color, shadow and padding values to the positioned object of
 * WebRptObjectTemplate. After initProperties, widths and paddings are in pixels. LeftLine to
 * BottomLine stay the raw strings read from the report.
 */
public class WebRptBox extends WebRptObjectTemplate {

    /**
     * Property names this class reads, passed together with the list from
     * WebRptObjectTemplate.UPNS. Being static, this field hides the parent's field of the same
     * name rather than replacing it.
     */
    protected static final List UPNS = Tools.unmodifiableList(new String[]{
        "BorderWidth", "border-left-width", "border-right-width", "border-top-width", "border-bottom-width",
        "LeftLine", "RightLine", "TopLine", "BottomLine", "BorderColor", "ShadowColor", "Shadow",
        "padding-left", "padding-right", "padding-top", "padding-bottom",
    }, WebRptObjectTemplate.UPNS);

    /**
     * Each class that declares its own UPNS must override this. The parent's method refers to the
     * parent's static field, so without the override the names added above would not be reported.
     */
    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    /** Holds value of property BorderWidth. */
    private int borderWidth = 0x8000000A;

    /** Getter for property BorderWidth.
     * @return Value of property BorderWidth.
     *
     */
    public int getBorderWidth() {
        // All border widths and colors start at (int) 0x8000000A, a negative int and not zero.
        // They keep it until initProperties or a setter assigns them, so a check against zero sees
        // a nonzero value.
        return this.borderWidth;
    }

    /** Setter for property BorderWidth.
     * @param borderWidth New value of property BorderWidth.
     *
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /** Holds value of property border-left-width. */
    private int borderLeftWidth = 0x8000000A;

    /** Getter for property border-left-width.
     * @return Value of property border-left-width.
     *
     */
    public int getBorderLeftWidth() {
        // Filled from the key border-left-width. The other per-side widths use the same hyphenated
        // key pattern, unlike the whole-box BorderWidth.
        return this.borderLeftWidth;
    }

    /** Setter for property border-left-width.
     * @param borderLeftWidth New value of property border-left-width.
     *
     */
    public void setBorderLeftWidth(int borderLeftWidth) {
        this.borderLeftWidth = borderLeftWidth;
    }

    /** Holds value of property border-right-width. */
    private int borderRightWidth = 0x8000000A;

    /** Getter for property border-right-width.
     * @return Value of property border-right-width.
     *
     */
    public int getBorderRightWidth() {
        return this.borderRightWidth;
    }

    /** Setter for property border-right-width.
     * @param borderRightWidth New value of property border-right-width.
     *
     */
    public void setBorderRightWidth(int borderRightWidth) {
        this.borderRightWidth = borderRightWidth;
    }

    /** Holds value of property border-top-width. */
    private int borderTopWidth = 0x8000000A;

    /** Getter for property border-top-width.
     * @return Value of property border-top-width.
     *
     */
    public int getBorderTopWidth() {
        return this.borderTopWidth;
    }

    /** Setter for property border-top-width.
     * @param borderTopWidth New value of property border-top-width.
     *
     */
    public void setBorderTopWidth(int borderTopWidth) {
        this.borderTopWidth = borderTopWidth;
    }

    /** Holds value of property border-bottom-width. */
    private int borderBottomWidth = 0x8000000A;

    /** Holds value of property border-style. */
    private String borderStyle;

    /** Holds value of property LeftLine. */
    private String leftLine;

    /** Holds value of property RightLine. */
    private String rightLine;

    /** Holds value of property TopLine. */
    private String topLine;

    /** Holds value of property BottomLine. */
    private String bottomLine;

    /** Getter for property border-bottom-width.
     * @return Value of property border-bottom-width.
     *
     */
    public int getBorderBottomWidth() {
        return this.borderBottomWidth;
    }

    /** Setter for property border-bottom-width.
     * @param borderBottomWidth New value of property border-bottom-width.
     *
     */
    public void setBorderBottomWidth(int borderBottomWidth) {
        this.borderBottomWidth = borderBottomWidth;
    }

    /** Getter for property border-style.
     * @return Value of property border-style.
     *
     */
    public String getBorderStyle() {
        return this.borderStyle;
    }

    /** Setter for property border-style.
     * @param borderStyle New value of property border-style.
     *
     */
    public void setBorderStyle(String borderStyle) {
        this.borderStyle = borderStyle;
    }

    /** Getter for property LeftLine.
     * @return Value of property LeftLine.
     *
     */
    public String getLeftLine() {
        return this.leftLine;
    }

    /** Setter for property LeftLine.
     * @param leftLine New value of property LeftLine.
     *
     */
    public void setLeftLine(String leftLine) {
        this.leftLine = leftLine;
    }

    /** Getter for property RightLine.
     * @return Value of property RightLine.
     *
     */
    public String getRightLine() {
        return this.rightLine;
    }

    /** Setter for property RightLine.
     * @param rightLine New value of property RightLine.
     *
     */
    public void setRightLine(String rightLine) {
        this.rightLine = rightLine;
    }

    /** Getter for property TopLine.
     * @return Value of property TopLine.
     *
     */
    public String getTopLine() {
        return this.topLine;
    }

    /** Setter for property TopLine.
     * @param topLine New value of property TopLine.
     *
     */
    public void setTopLine(String topLine) {
        this.topLine = topLine;
    }

    /** Getter for property BottomLine.
     * @return Value of property BottomLine.
     *
     */
    public String getBottomLine() {
        return this.bottomLine;
    }

    /** Setter for property BottomLine.
     * @param bottomLine New value of property BottomLine.
     *
     */
    public void setBottomLine(String bottomLine) {
        this.bottomLine = bottomLine;
    }

    /** Holds value of property border-color. */
    private int borderColor = 0x8000000A;

    /** Getter for property border-color.
     * @return Value of property border-color.
     *
     */
    public int getBorderColor() {
        // Keeps its start value when the report has no BorderColor property, because
        // initProperties assigns it only inside that check.
        return this.borderColor;
    }

    /** Setter for property border-color.
     * @param borderColor New value of property border-color.
     *
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /** Holds value of property border-left-color. */
    private int borderLeftColor = 0x8000000A;

    /** Getter for property border-left-color.
     * @return Value of property border-left-color.
     *
     */
    public int getBorderLeftColor() {
        return this.borderLeftColor;
    }

    /** Setter for property border-left-color.
     * @param borderLeftColor New value of property border-left-color.
     *
     */
    public void setBorderLeftColor(int borderLeftColor) {
        this.borderLeftColor = borderLeftColor;
    }

    /** Holds value of property border-right-color. */
    private int borderRightColor = 0x8000000A;

    /** Getter for property border-right-color.
     * @return Value of property border-right-color.
     *
     */
    public int getBorderRightColor() {
        return this.borderRightColor;
    }

    /** Setter for property border-right-color.
     * @param borderRightColor New value of property border-right-color.
     *
     */
    public void setBorderRightColor(int borderRightColor) {
        this.borderRightColor = borderRightColor;
    }

    /** Holds value of property border-top-color. */
    private int borderTopColor = 0x8000000A;

    /** Getter for property border-top-color.
     * @return Value of property border-top-color.
     *
     */
    public int getBorderTopColor() {
        return this.borderTopColor;
    }

    /** Setter for property border-top-color.
     * @param borderTopColor New value of property border-top-color.
     *
     */
    public void setBorderTopColor(int borderTopColor) {
        this.borderTopColor = borderTopColor;
    }

    /** Holds value of property border-bottom-color. */
    private int borderBottomColor = 0x8000000A;

    /** Holds value of property border-alpha. */
    private float borderAlpha;

    /** Holds value of property shadow-color. */
    private int shadowColor;

    /** Holds value of property shadow. */
    private boolean shadow;

    /** Getter for property border-bottom-color.
     * @return Value of property border-bottom-color.
     *
     */
    public int getBorderBottomColor() {
        return this.borderBottomColor;
    }

    /** Setter for property border-bottom-color.
     * @param borderBottomColor New value of property border-bottom-color.
     *
     */
    public void setBorderBottomColor(int borderBottomColor) {
        this.borderBottomColor = borderBottomColor;
    }

    /** Getter for property border-alpha.
     * @return Value of property border-alpha.
     *
     */
    public float getBorderAlpha() {
        // 0.0 when the border color is Transparent or empty, 1.0 for any other text. Stays at its
        // 0.0 default when BorderColor is absent.
        return this.borderAlpha;
    }

    /** Setter for property border-alpha.
     * @param borderAlpha New value of property border-alpha.
     *
     */
    public void setBorderAlpha(float borderAlpha) {
        this.borderAlpha = borderAlpha;
    }

    /** Getter for property shadow-color.
     * @return Value of property shadow-color.
     *
     */
    public int getShadowColor() {
        // 0 both for a Transparent or empty ShadowColor and when the property is absent. There is
        // no separate alpha, so these cases look the same as a parsed value of 0.
        return this.shadowColor;
    }

    /** Setter for property shadow-color.
     * @param shadowColor New value of property shadow-color.
     *
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /** Getter for property shadow.
     * @return Value of property shadow.
     *
     */
    public boolean isShadow() {
        return this.shadow;
    }

    /** Setter for property shadow.
     * @param shadow New value of property shadow.
     *
     */
    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /** Holds value of property padding-left. */
    private int paddingLeft;

    /** Holds value of property padding-right. */
    private int paddingRight;

    /** Holds value of property padding-top. */
    private int paddingTop;

    /** Holds value of property padding-bottom. */
    private int paddingBottom;

    /** Getter for property padding-left.
     * @return Value of property padding-left.
     *
     */
    public int getPaddingLeft() {
        // Pixel value converted with the client resolution in initProperties; 0 before that.
        return this.paddingLeft;
    }

    /** Setter for property padding-left.
     * @param paddingLeft New value of property padding-left.
     *
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    /** Getter for property padding-right.
     * @return Value of property padding-right.
     *
     */
    public int getPaddingRight() {
        return this.paddingRight;
    }

    /** Setter for property padding-right.
     * @param paddingRight New value of property padding-right.
     *
     */
    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /** Getter for property padding-top.
     * @return Value of property padding-top.
     *
     */
    public int getPaddingTop() {
        return this.paddingTop;
    }

    /** Setter for property padding-top.
     * @param paddingTop New value of property padding-top.
     *
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /** Getter for property padding-bottom.
     * @return Value of property padding-bottom.
     *
     */
    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    /** Setter for property padding-bottom.
     * @param paddingBottom New value of property padding-bottom.
     *
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public Map getCssProperties() {
        // Starts from the parent's map, which already holds background-color, then adds border
        // entries. Any key the parent also set is overwritten by the puts below.
        Map cssProperties = super.getCssProperties();
        // Widths go out as bare integers with no unit: a width of 2 becomes the string "2". An
        // unassigned start value would be written as a large negative number.
        cssProperties.put("border-width", String.valueOf(borderWidth));
        cssProperties.put("border-left-width", String.valueOf(borderLeftWidth));
        cssProperties.put("border-right-width", String.valueOf(borderRightWidth));
        cssProperties.put("border-top-width", String.valueOf(borderTopWidth));
        cssProperties.put("border-bottom-width", String.valueOf(borderBottomWidth));
        // Only the shared border color is emitted. Per-side colors, alpha, shadow and padding are
        // not part of this map.
        cssProperties.put("border-color", StringUtil.formatColor(borderColor));
        return cssProperties;
    }

    @Override
    public void initProperties() {
        // Runs first so inherited position, size and background are set before the border fields.
        // A subclass overriding this must also call super first.
        super.initProperties();
        // Read once so every width and padding below is converted with the same resolution.
        int pageResolution = Context.getClientResolution();
        borderWidth = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "BorderWidth"), pageResolution);
        borderLeftWidth = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "border-left-width"), pageResolution);
        borderRightWidth = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "border-right-width"), pageResolution);
        borderTopWidth = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "border-top-width"), pageResolution);
        borderBottomWidth = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "border-bottom-width"), pageResolution);
        // The four line styles are stored exactly as returned by RenderUtil, with no conversion or
        // default.
        leftLine = RenderUtil.getStringProperty(this, "LeftLine");
        rightLine = RenderUtil.getStringProperty(this, "RightLine");
        topLine = RenderUtil.getStringProperty(this, "TopLine");
        bottomLine = RenderUtil.getStringProperty(this, "BottomLine");
        // Guarded by the property's presence. When it is missing, borderColor and borderAlpha keep
        // their current values, so a repeated initProperties call does not reset them.
        if (getPropertyByName("BorderColor") != null) {
            String nativeColor = RenderUtil.getStringProperty(this, "BorderColor");
            // Both the literal Transparent and an empty string mean no visible border: alpha 0 and
            // color 0.
            if (nativeColor.equals("Transparent") || nativeColor.equals("")) {
                borderAlpha = 0.0F;
                borderColor = 0;
            } else {
                borderAlpha = 1.0F;
                // Any other text goes to hexStringToInt, with a fully opaque alpha of 1 set
                // alongside.
                borderColor = StringUtil.hexStringToInt(nativeColor);
            }
        }
        // Same pattern as BorderColor, but only the color is set. shadowColor keeps its current
        // value when the property is missing.
        if (getPropertyByName("ShadowColor") != null) {
            String shadowColorNative = RenderUtil.getStringProperty(this, "ShadowColor");
            if (shadowColorNative.equals("Transparent") || shadowColorNative.equals("")) {
                shadowColor = 0;
            } else {
                shadowColor = StringUtil.hexStringToInt(shadowColorNative);
            }
        }
        // Read separately from ShadowColor, so the flag can be true while the color is 0.
        shadow = RenderUtil.getBoolProperty(this, "Shadow");
        // Paddings are converted to pixels with the same resolution as the widths.
        paddingLeft = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "padding-left"), pageResolution);
        paddingRight = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "padding-right"), pageResolution);
        paddingTop = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "padding-top"), pageResolution);
        paddingBottom = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "padding-bottom"), pageResolution);
    }
}
