package com.mirevo.web.ui;

import com.mirevo.web.NLSProvider;

import java.util.Locale;

/**
 * The displayed value is resolved once, in the constructor.
 */
public class Label extends BaseUIElement {
    public String value;
    public String disabled = "";

    public Label(String id, String name, Locale locale) {
        super(id, name, locale);
        // With no keys this looks up id + "_value". A result starting with "?" counts as a lookup
        // miss.
        String nlsValue = getValue();
        if (nlsValue.startsWith("?")) {
            // if the value key is not identified
            nlsValue = getValue(id);
            if (nlsValue.startsWith("?")) {
                // if id is not identified

                // just put the default value
                nlsValue = getValue();
            }
        }
        this.value = nlsValue;
    }

    public Label(String id, String name, NLSProvider nlsProvider) {
        // Unlike the Locale constructor, this one retries with the name rather than the id.
        super(id, name, nlsProvider);
        String nlsValue = getValue();
        if (nlsValue.startsWith("?")) {
            // if the value key is not identified
            nlsValue = getValue(name);
            if (nlsValue.startsWith("?")) {
                // if name is not identified
                // just put the default value
                nlsValue = getValue();
            }
        }
        this.value = nlsValue;
    }

    public final void setDisabled(boolean disabled) {
        // Enabled exactly when this attribute text is empty.
        this.disabled = disabled ? "disabled=\"disabled\"" : "";
    }

    public final String isDisabled() {
        return disabled;
    }

    public final boolean isEnabled() {
        return "".equals(disabled);
    }

    public final void setEnabled(boolean enabled) {
        setDisabled(!enabled);
    }
}
