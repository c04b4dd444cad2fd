/*
 * A plain option without translation: the value doubles as the display text until setDispValue
 * changes it, and the selection is kept as attribute text.
 */
package com.mirevo.web.ui;

public final class OptionEx {
    public int index;
    public String value;
    public String dispValue;
    public String selected = "";

    public String getValue() {
        return value;
    }

    public OptionEx(String value) {
        this.value = value;
        dispValue = value;
    }

    public String getDispValue() {
        return dispValue;
    }

    public void setDispValue(String dispValue) {
        this.dispValue = dispValue;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Stores the literal attribute or an empty string, so isSelected returns markup rather
        // than a boolean.
        this.selected = selected ? "selected=\"selected\"" : "";
    }
}
