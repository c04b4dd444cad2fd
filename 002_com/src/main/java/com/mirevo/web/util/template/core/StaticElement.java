/*
 * Keeps literal template text in a StringBuilder, so neighbouring pieces can be joined with
 * append. clone makes an independent copy from the current text, so later appends to one node do
 * not reach the other.
 */
package com.mirevo.web.util.template.core;

import com.mirevo.web.util.template.Templates;

/**
 * Text of a template that is written as it is. Its name is "#text", which names no view logic, so
 * no logic is bound to it.
 */
public class StaticElement extends Templates {
    private StringBuilder text;

    public StaticElement(String text) {
        super(0, "#text");
        this.text = new StringBuilder(text);
    }

    public void append(String more) {
        text.append(more);
    }

    public String getStaticText() {
        return text.toString();
    }

    public static StaticElement clone(StaticElement element) {
        return new StaticElement(element.getStaticText());
    }
}
