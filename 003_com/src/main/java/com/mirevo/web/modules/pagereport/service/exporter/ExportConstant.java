/*
 * Each method builds a new array per call, so a caller may change the result without affecting any
 * other caller.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * Names the HTML exporter writes: image-map shapes, picture events and the column images.
 */
public class ExportConstant {

    /**
     * HTML area shapes, indexed by DSArea.getShapeType.
     */
    public static String[] SHAPETYPES() {
        // Index 0 gives "default", 1 "rect", 2 "circle", 3 "poly"; an index past 3 throws
        // ArrayIndexOutOfBoundsException.
        return new String[] { "default", "rect", "circle", "poly" };
    }

    /**
     * Picture events that can carry a user action.
     */
    public static String[] EVENTS() {
        return new String[] { "onclick", "onfocus", "onblur", "ondblclick", "onmousedown", "onmouseup", "onmouseover",
                "onmousemove", "onmouseout", "onkeypress", "onkeydown", "onkeyup", "onchange" };
    }

    /**
     * Column filter images: active, inactive.
     */
    public static String[] COLFILTERIMGS() {
        // Index 0 is the active image and 1 the inactive one.
        return new String[] { "filter_active.gif", "filter_inactive.gif" };
    }

    /**
     * Column sort images by sort state: ascending, descending, not sorted.
     */
    public static String[] COLSORTIMGS() {
        // Index 2, "sort_none.gif", is for an unsorted column.
        return new String[] { "sort_asc.gif", "sort_desc.gif", "sort_none.gif" };
    }
}
