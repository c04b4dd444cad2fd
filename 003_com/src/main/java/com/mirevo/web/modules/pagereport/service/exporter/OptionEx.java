/*
 * Holds one filter list value: its value is fixed at construction, and the display text, styling
 * and three state flags are set afterwards through accessors.
 */
package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * One value of a filter control list, as the filter control template writes it. selected holds
 * the CSS classes of the item; isSelected, unavailable and more flag its state.
 */
public class OptionEx {
    /**
     * Set only by the constructor; there is no setter.
     */
    private String value;
    private String dispValue;
    /**
     * Stored text only; nothing here runs or checks it.
     */
    private String sql;
    private String filterFont;
    private String selected;
    private boolean isSelected;
    private boolean unavailable;
    private boolean more;

    public OptionEx(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getDispValue() {
        return dispValue;
    }

    public void setDispValue(String dispValue) {
        this.dispValue = dispValue;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getFilterFont() {
        return filterFont;
    }

    public void setFilterFont(String filterFont) {
        this.filterFont = filterFont;
    }

    public String getSelected() {
        return selected;
    }

    /**
     * This overload writes the CSS-class string; setSelected(boolean) below writes the isSelected
     * flag, so the argument type picks the field.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only the flag; the selected string is untouched, so the two can differ.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
