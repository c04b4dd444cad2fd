/*
 * Holds one option's value, shown text, selection marker and an all-values string as plain strings
 * behind bean accessors, each null until set.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * One option of a select list, as the list templates write it.
 */
public class SelectOptionBean {
    private String value;
    private String content;
    /**
     * Text, not a boolean; stored as given without conversion.
     */
    private String selected;
    private String allValueStr;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getAllValueStr() {
        return allValueStr;
    }

    public void setAllValueStr(String allValueStr) {
        this.allValueStr = allValueStr;
    }
}
