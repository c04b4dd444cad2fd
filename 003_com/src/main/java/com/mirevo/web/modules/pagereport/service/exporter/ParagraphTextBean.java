/*
 * Holds one text block's place, size and content as strings; CSSStyleBean carries the same four
 * place fields plus stacking and colours.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * One text block of a paragraph, as the paragraph template writes it.
 */
public class ParagraphTextBean {
    /**
     * Strings, stored without any unit being added.
     */
    private String left;
    private String top;
    private String width;
    private String height;
    /**
     * Stored as given; nothing here escapes or trims it.
     */
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
