/*
 * Holds an element's id and name and resolves its display text and description through an
 * NLSProvider, falling back to the name when there is no provider or no value. One constructor
 * gets the provider from the ClientContext for a locale and the other takes it directly; both
 * derive the lookup keys from the id. A separate Properties store, created on first put, holds ad
 * hoc key/value pairs, and destroy releases both it and the provider.
 */
package com.mirevo.web.ui;

import com.mirevo.web.NLSProvider;
import com.mirevo.web.client.ClientContext;

import java.util.Locale;
import java.util.Properties;

public class BaseUIElement implements UIElement {
    private String id;
    private String name;
    private String valueKey;
    private String descsKey;
    private Properties nlsValues;
    private NLSProvider nlsProvider;

    /**
     * Every public constructor passes through here, so the default keys always follow the id; an
     * id "save" gives "save_value" and "save_descs".
     */
    private BaseUIElement(String id, String name) {
        this.id = id;
        this.name = name;
        this.valueKey = id + "_value";
        this.descsKey = id + "_descs";
    }

    public BaseUIElement(String id, String name, Locale locale) {
        this(id, name);
        ClientContext clientContext = ClientContext.getInstance();
        nlsProvider = clientContext.getNLSProvider(locale);
    }

    public BaseUIElement(String prefix, String name, NLSProvider nlsProvider) {
        // the id is the prefix followed by the name
        this(prefix + name, name);
        this.nlsProvider = nlsProvider;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public String getValue(String ... keys) {
        String value = null;

        if (nlsProvider != null) {
            if (keys != null && keys.length > 0 && keys[0] != null) {
                String key = keys[0];
                value = nlsProvider.getNLSValue(key);
                // A result starting with "?" is treated as a missing key, so the element's id is
                // tried instead; that second result is returned even if it also starts with "?".
                if (value != null && value.startsWith("?")) {
                    // if key is not available
                    value = nlsProvider.getNLSValue(id);
                }
            } else {
                value = nlsProvider.getNLSValue(valueKey);
            }
        }

        // Null results, including the case with no provider, fall back to the name.
        return value != null ? value : name;
    }

    @Override
    public String getDescs(String ... keys) {
        String descs = null;

        if (nlsProvider != null) {
            if (keys != null && keys.length > 0 && keys[0] != null) {
                String key = keys[0];
                descs = nlsProvider.getNLSValue(key);
                if (descs != null && descs.startsWith("?")) {
                    // if key is not available
                    descs = nlsProvider.getNLSValue(id);
                }
            } else {
                descs = nlsProvider.getNLSValue(descsKey);
            }
        }

        return descs != null ? descs : name;
    }

    @Override
    public String get(String key) {
        // Returns null before the first put and after destroy.
        return nlsValues != null ? nlsValues.getProperty(key) : null;
    }

    @Override
    public final void put(String key, String value) {
        if (nlsValues == null) {
            nlsValues = new Properties();
        }

        nlsValues.setProperty(key, value);
    }

    @Override
    public void destroy() {
        if (nlsValues != null) {
            nlsValues.clear();
            nlsValues = null;
        }
        nlsProvider = null;
    }
}
