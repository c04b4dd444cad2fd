/*
 * A Label subtype with the same two constructors, which resolves its text through Label's lookup
 * chain.
 */
package com.mirevo.web.ui;

import com.mirevo.web.NLSProvider;

import java.util.Locale;

public class Button extends Label {

    public Button(String id, String name, Locale locale) {
        super(id, name, locale);
    }

    public Button(String id, String name, NLSProvider nlsProvider) {
        super(id, name, nlsProvider);
    }
}
