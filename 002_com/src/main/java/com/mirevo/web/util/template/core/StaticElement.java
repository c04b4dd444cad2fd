package com.mirevo.web.util.template.core;

import com.mirevo.web.util.template.Templates;

/**
 * Text of a template that is written as it is.
 */
public class StaticElement extends Templates {
    private StringBuilder text;

    public StaticElement(String text) {
        super(0, null);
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
