/*
 * Extends a report field with a field type and a data-evaluation setting, both read as strings by
 * initProperties after the parent field's properties are loaded; getUsedPropertyNames exposes this
 * class's UPNS, built from its own names plus WebRptField.UPNS.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptSystemField extends WebRptField {
    protected final static List UPNS = Tools.unmodifiableList(new String[]{
            "FieldType",
            "DataEvaluationSetting",
            "Repeat"
    }, WebRptField.UPNS);
    private String fieldType;
    private String dataEvaluationSetting;

    /**
     * Redeclared because the static UPNS here hides the parent's list rather than overriding it.
     */
    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getDataEvaluationSetting() {
        return dataEvaluationSetting;
    }

    public void setDataEvaluationSetting(String dataEvaluationSetting) {
        this.dataEvaluationSetting = dataEvaluationSetting;
    }

    public void initProperties() {
        super.initProperties();
        fieldType = RenderUtil.getStringProperty(this, "FieldType");
        dataEvaluationSetting = RenderUtil.getStringProperty(this, "DataEvaluationSetting");
    }
}
