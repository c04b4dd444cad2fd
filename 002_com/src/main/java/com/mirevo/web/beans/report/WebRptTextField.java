/*
 * Describes a report text field that carries display text, a binding, a bound column, and sortable
 * and filterable flags on top of the parent field's properties. initProperties loads the parent's
 * values first and then reads each of these by its property name, and getUsedPropertyNames returns
 * this class's UPNS.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.Tools;

import java.util.Iterator;
import java.util.List;

public class WebRptTextField extends WebRptField {
    protected final static List UPNS = Tools.unmodifiableList(new String[]{
            "Text",
            "Bind",
            "Sortable",
            "Filterable",
            "BindColumn",
            "SpecialID"
    }, WebRptField.UPNS);
    private String text;
    private String bind;
    /**
     * Boxed Boolean rather than boolean, so the field can be null, for example before
     * initProperties runs; callers unboxing it must allow for that.
     */
    private Boolean sortable;
    private Boolean filterable;
    private String bindColumn;

    public Iterator getUsedPropertyNames() {
        return UPNS.iterator();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public Boolean getSortable() {
        return sortable;
    }

    public void setSortable(Boolean sortable) {
        this.sortable = sortable;
    }

    public Boolean getFilterable() {
        return filterable;
    }

    public void setFilterable(Boolean filterable) {
        this.filterable = filterable;
    }

    public String getBindColumn() {
        return bindColumn;
    }

    public void setBindColumn(String bindColumn) {
        this.bindColumn = bindColumn;
    }

    /**
     * Each call overwrites all five fields, so values set earlier through the setters are replaced
     * by the stored properties.
     */
    public void initProperties() {
        super.initProperties();
        text = RenderUtil.getStringProperty(this, "Text");
        bind = RenderUtil.getStringProperty(this, "Bind");
        sortable = RenderUtil.getBoolProperty(this, "Sortable");
        filterable = RenderUtil.getBoolProperty(this, "Filterable");
        bindColumn = RenderUtil.getStringProperty(this, "BindColumn");
    }
}
