/*
 * Holds a function name, an index, a label, and related field and column names for a crosstab, on
 * top of the WebCustomTemplate properties. initProperties loads the parent's properties and then
 * six of these by name, all as strings except Index, which is read as an int. getUsedPropertyNames
 * returns this class's UPNS.
 */
package com.mirevo.web.beans.report.crosstab;

import com.mirevo.web.beans.report.WebCustomTemplate;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptCTAggInfo extends WebCustomTemplate {
    protected final static List UPNS = Tools.unmodifiableList(new String[]{
            "Function",
            "Index",
            "RelativeField",
            "Label",
            "BasedField",
            "BLColumnName"
    }, WebCustomTemplate.UPNS);
    private String function;
    private int index;
    private String relativeField;
    private String label;
    private String basedField;
    private String blColumnName;
    /**
     * Has no entry in UPNS and is not read by initProperties, so it changes only through
     * setMDMName and keeps its value across calls to initProperties.
     */
    private String mdmName;

    /**
     * Redeclared because the static UPNS is hidden, not overridden, in each subclass.
     */
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRelativeField() {
        return relativeField;
    }

    public void setRelativeField(String relativeField) {
        this.relativeField = relativeField;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getBasedField() {
        return basedField;
    }

    public void setBasedField(String basedField) {
        this.basedField = basedField;
    }

    public String getBLColumnName() {
        return blColumnName;
    }

    public void setBLColumnName(String blColumnName) {
        this.blColumnName = blColumnName;
    }

    public String getMDMName() {
        return mdmName;
    }

    public void setMDMName(String mdmName) {
        this.mdmName = mdmName;
    }

    public void initProperties() {
        super.initProperties();
        function = RenderUtil.getStringProperty(this, "Function");
        // Unlike the other properties here, Index goes through getIntProperty, so the field is an
        // int rather than text.
        index = RenderUtil.getIntProperty(this, "Index");
        relativeField = RenderUtil.getStringProperty(this, "RelativeField");
        label = RenderUtil.getStringProperty(this, "Label");
        basedField = RenderUtil.getStringProperty(this, "BasedField");
        blColumnName = RenderUtil.getStringProperty(this, "BLColumnName");
    }
}
