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
 * Base for positioned report objects: position, size, visibility, background and CSS placement.
 * Geometry is held in pixels after initProperties.
 */
public class WebRptObjectTemplate extends WebCustomTemplate {

    /**
     * Starts from WebCustomTemplate.UPNS. Every list in this package except WebRptReport's builds
     * on this one, directly or through WebRptBox.
     */
    protected static final List UPNS = Tools.unmodifiableList(new String[]{
        "X", "Y", "Width", "Height", "Invisible", "Suppressed", "SuppressedIfNoRecords",
        "Background", "position", "display",
        "ExportToDHTML", "ExportToApplet", "ExportToCSV", "ExportToHTML", "ExportToPDF", "ExportToPostScript",
        "ExportToText", "ExportToRTF", "ExportToXLS", "ExportToXML"
    }, WebCustomTemplate.UPNS);

    /**
     * Needed here and in each subclass: a static field cannot be overridden, so the parent's
     * method would keep returning the parent's list.
     */
    @Override
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    /** Holds value of property X. */
    private int X;

    /** Getter for property X.
     * @return Value of property X.
     *
     */
    public int getX() {
        return this.X;
    }

    /** Setter for property X.
     * @param X New value of property X.
     *
     */
    public void setX(int X) {
        this.X = X;
    }

    /** Holds value of property Y. */
    private int Y;

    /** Getter for property Y.
     * @return Value of property Y.
     *
     */
    public int getY() {
        return this.Y;
    }

    /** Setter for property Y.
     * @param Y New value of property Y.
     *
     */
    public void setY(int Y) {
        this.Y = Y;
    }

    /** Holds value of property Width. */
    private int width;

    /** Getter for property Width.
     * @return Value of property Width.
     *
     */
    public int getWidth() {
        return this.width;
    }

    /** Setter for property Width.
     * @param width New value of property Width.
     *
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Holds value of property Height. */
    private int height;

    /** Getter for property Height.
     * @return Value of property Height.
     *
     */
    public int getHeight() {
        return this.height;
    }

    /** Setter for property Height.
     * @param height New value of property Height.
     *
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /** Holds value of property Invisible. */
    private boolean invisible;

    /** Getter for property Invisible.
     * @return Value of property Invisible.
     *
     */
    public boolean isInvisible() {
        return this.invisible;
    }

    /** Setter for property Invisible.
     * @param invisible New value of property Invisible.
     *
     */
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** Holds value of property Suppressed. */
    private boolean suppressed;

    /** Getter for property Suppressed.
     * @return Value of property Suppressed.
     *
     */
    public boolean isSuppressed() {
        return this.suppressed;
    }

    /** Setter for property Suppressed.
     * @param suppressed New value of property Suppressed.
     *
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /** Holds value of property SuppressedIfNorecord. */
    private boolean suppressedIfNorecord;

    /** Getter for property SuppressedIfNorecord.
     * @return Value of property SuppressedIfNorecord.
     *
     */
    public boolean isSuppressedIfNorecord() {
        // Filled from the key SuppressedIfNoRecords, spelled with a capital R, unlike this
        // property's name.
        return this.suppressedIfNorecord;
    }

    /** Setter for property SuppressedIfNorecord.
     * @param suppressedIfNorecord New value of property SuppressedIfNorecord.
     *
     */
    public void setSuppressedIfNorecord(boolean suppressedIfNorecord) {
        this.suppressedIfNorecord = suppressedIfNorecord;
    }

    /** Holds value of property exportToDHTML. */
    private boolean exportToDHTML;

    /** Getter for property exportToDHTML.
     * @return Value of property exportToDHTML.
     *
     */
    public boolean isExportToDHTML() {
        return this.exportToDHTML;
    }

    /** Setter for property exportToDHTML.
     * @param exportToDHTML New value of property exportToDHTML.
     *
     */
    public void setExportToDHTML(boolean exportToDHTML) {
        this.exportToDHTML = exportToDHTML;
    }

    /**
     * True when either flag is set. SuppressedIfNorecord and exportToDHTML do not affect it.
     */
    public boolean isHidden() {
        return (invisible || suppressed);
    }

    /** Holds value of property background. */
    private int background;

    /** Getter for property background.
     * @return Value of property background.
     *
     */
    public int getBackground() {
        return this.background;
    }

    /** Setter for property background.
     * @param background New value of property background.
     *
     */
    public void setBackground(int background) {
        this.background = background;
    }

    /** Holds value of property background-alpha. */
    private float backgroundAlpha;

    /** Getter for property background-alpha.
     * @return Value of property background-alpha.
     *
     */
    public float getBackgroundAlpha() {
        // 0 for a null, empty or Transparent Background, 1 for any other value. Stays at its 0
        // default when the property is absent.
        return this.backgroundAlpha;
    }

    /** Setter for property background-alpha.
     * @param backgroundAlpha New value of property background-alpha.
     *
     */
    public void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    /** Holds value of property position. */
    private String position;

    /** Getter for property position.
     * @return Value of property position.
     *
     */
    public String getPosition() {
        return this.position;
    }

    /** Setter for property position.
     * @param position New value of property position.
     *
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /** Holds value of property display. */
    private String display;

    /** Getter for property display.
     * @return Value of property display.
     *
     */
    public String getDisplay() {
        return this.display;
    }

    /** Setter for property display.
     * @param display New value of property display.
     *
     */
    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * Does nothing for this class, or for any subclass that does not override it.
     */
    @Override
    public void customChildren() {

    }

    @Override
    public void initProperties() {
        // Parent properties are filled first; the fields below are read after them.
        super.initProperties();
        // One resolution is used for all four geometry values, so X, Y, Width and Height are
        // converted consistently.
        int pageResolution = Context.getClientResolution();
        X = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "X"), pageResolution);
        Y = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "Y"), pageResolution);
        width = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "Width"), pageResolution);
        height = Unit.convertUnitToPixel(RenderUtil.getIntProperty(this, "Height"), pageResolution);
        invisible = RenderUtil.getBoolProperty(this, "Invisible");
        suppressed = RenderUtil.getBoolProperty(this, "Suppressed");
        exportToDHTML = RenderUtil.getBoolProperty(this, "ExportToDHTML");
        suppressedIfNorecord = RenderUtil.getBoolProperty(this, "SuppressedIfNoRecords");
        // Without a Background property, background and backgroundAlpha keep their current values,
        // which start at 0.
        if (getPropertyByName("Background") != null) {
            String bkg = RenderUtil.getStringProperty(this, "Background");
            // Null is handled here along with Transparent and the empty string; the border and
            // shadow color checks in WebRptBox do not test for null.
            if (bkg == null || bkg.equals("Transparent") || bkg.equals("")) {
                backgroundAlpha = 0f;
                background = 0;
            } else {
                backgroundAlpha = 1f;
                background = StringUtil.hexStringToInt(bkg);
            }
        }

        position = RenderUtil.getStringProperty(this, "position");
        display = RenderUtil.getStringProperty(this, "display");
    }

    @Override
    public Map getCssProperties() {
        Map cssProperties = super.getCssProperties();
        // Always emitted, so a missing or transparent Background still produces a background-color
        // entry built from 0. The alpha is not included in the map.
        cssProperties.put("background-color", StringUtil.formatColor(background));
        return cssProperties;
    }
}
