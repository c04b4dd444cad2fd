/*
 * A leaf node of type 1 named after its variable; it holds no text.
 */
package com.mirevo.web.util.template.core;

import com.mirevo.web.util.template.Templates;

/**
 * A ${name} of a template, written as the value its view logic holds.
 */
public class VariableElement extends Templates {

    public VariableElement(String name) {
        super(1, name);
    }
}
