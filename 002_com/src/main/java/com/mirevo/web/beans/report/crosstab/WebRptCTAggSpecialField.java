/*
 * Extends WebRptCTAggField with break-by, function, refer, refer-index and type codes, all ints,
 * and an X-header flag. initProperties runs the parent chain first, so the index, the depths and
 * the blank flag are loaded before these six are read. getUsedPropertyNames returns this class's
 * UPNS.
 */
package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptCTAggSpecialField extends WebRptCTAggField {
    protected final static List UPNS = Tools.unmodifiableList(new String[]{
            "BreakBy",
            "Function",
            "Refer",
            "ReferIndex",
            "Type",
            "IsXHeader"
    }, WebRptCTAggField.UPNS);
    private int breakBy;
    /**
     * Stored as an int, whereas WebRptCTAggInfo keeps its Function as a string; the two classes
     * read the same property name with different getters.
     */
    private int function;
    private int refer;
    private int referIndex;
    private int type;
    private boolean isXHeader;

    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    public int getBreakBy() {
        return breakBy;
    }

    public void setBreakBy(int breakBy) {
        this.breakBy = breakBy;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public int getRefer() {
        return refer;
    }

    public void setRefer(int refer) {
        this.refer = refer;
    }

    public int getReferIndex() {
        return referIndex;
    }

    public void setReferIndex(int referIndex) {
        this.referIndex = referIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Named isIsXHeader, so under bean naming the read property is isXHeader, matching
     * setIsXHeader.
     */
    public boolean isIsXHeader() {
        return isXHeader;
    }

    public void setIsXHeader(boolean isXHeader) {
        this.isXHeader = isXHeader;
    }

    /**
     * Every call overwrites all six fields from properties, after the parent's fields.
     */
    public void initProperties() {
        super.initProperties();
        breakBy = RenderUtil.getIntProperty(this, "BreakBy");
        function = RenderUtil.getIntProperty(this, "Function");
        refer = RenderUtil.getIntProperty(this, "Refer");
        referIndex = RenderUtil.getIntProperty(this, "ReferIndex");
        type = RenderUtil.getIntProperty(this, "Type");
        isXHeader = RenderUtil.getBoolProperty(this, "IsXHeader");
    }
}
