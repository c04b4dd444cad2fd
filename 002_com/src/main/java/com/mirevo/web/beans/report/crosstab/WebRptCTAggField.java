/*
 * Crosstab field that adds an index, X and Y depths and a blank flag to the database field it
 * extends. initProperties loads the parent's properties first, then reads these as ints and a
 * boolean; getUsedPropertyNames returns this class's UPNS.
 */
package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptCTAggField extends WebRptCTDBField {
    protected final static List UPNS = Tools.unmodifiableList(new String[]{
            "Index",
            "XDepth",
            "YDepth",
            "AggFunction",
            "UseType",
            "IsBlank"
    }, WebRptCTDBField.UPNS);
    private int index;
    private int xDepth;
    private int yDepth;
    /**
     * Filled from the property named IsBlank, not Blank, and exposed through isBlank.
     */
    private boolean blank;

    /**
     * Redeclared so that this class's static UPNS, not the hidden parent list, is returned.
     */
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getXDepth() {
        return xDepth;
    }

    public void setXDepth(int xDepth) {
        this.xDepth = xDepth;
    }

    public int getYDepth() {
        return yDepth;
    }

    public void setYDepth(int yDepth) {
        this.yDepth = yDepth;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public void initProperties() {
        super.initProperties();
        index = RenderUtil.getIntProperty(this, "Index");
        xDepth = RenderUtil.getIntProperty(this, "XDepth");
        yDepth = RenderUtil.getIntProperty(this, "YDepth");
        blank = RenderUtil.getBoolProperty(this, "IsBlank");
    }
}
