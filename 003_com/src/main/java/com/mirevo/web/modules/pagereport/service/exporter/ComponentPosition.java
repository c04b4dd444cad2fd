/*
 * Immutable: the four values are fixed at construction and only read afterwards.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * A component's position and size in pixels.
 */
public class ComponentPosition {
    private int top;
    private int left;
    private int width;
    private int height;

    /**
     * Arguments go top, left, width, height, so y comes before x, unlike RenderBuffer.appendR.
     */
    public ComponentPosition(int top, int left, int width, int height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
