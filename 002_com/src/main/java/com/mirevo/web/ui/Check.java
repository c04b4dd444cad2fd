/*
 * A Button that also keeps a checked state as attribute text ready to emit.
 */
package com.mirevo.web.ui;

import com.mirevo.web.NLSProvider;

import java.util.Locale;

public class Check extends Button {
    public String checked = "";

    public Check(String id, String name, Locale locale) {
        super(id, name, locale);
    }

    public Check(String id, String name, NLSProvider nlsProvider) {
        super(id, name, nlsProvider);
    }

    public final String isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        // Stores the literal attribute or an empty string, so isChecked returns markup text rather
        // than a boolean.
        this.checked = checked ? "checked=\"checked\"" : "";
    }
}
