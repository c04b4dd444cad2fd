/*
 * Holds one text block's style values as strings behind bean accessors; nothing parses them, so
 * units and colour formats stay whatever the caller stored.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * Position, size and colours of one paragraph text block, as the paragraph template writes them.
 */
public class CSSStyleBean {
    /**
     * Strings, unlike the ints of ComponentPosition; no unit is added here.
     */
    private String left;
    private String top;
    private String width;
    private String height;
    /**
     * Text here, while Component.setZIndex takes an int, so a caller converts between the two.
     */
    private String zIndex;
    /**
     * Colours are stored as given; no format is checked.
     */
    private String color;
    private String backgroundColor;
    /**
     * Font size is likewise stored unchanged, with any unit it carries.
     */
    private String fontSize;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getZIndex() {
        return zIndex;
    }

    public void setZIndex(String zIndex) {
        this.zIndex = zIndex;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }
}
