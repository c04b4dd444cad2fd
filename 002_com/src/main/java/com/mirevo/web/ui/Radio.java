/*
 * A Check subtype with identical constructors, so it shares the checked and disabled attribute
 * handling.
 */
package com.mirevo.web.ui;

import com.mirevo.web.NLSProvider;

import java.util.Locale;

public class Radio extends Check {
    public Radio(String id, String name, Locale locale) {
        super(id, name, locale);
    }

    public Radio(String id, String name, NLSProvider nlsProvider) {
        super(id, name, nlsProvider);
    }
}
