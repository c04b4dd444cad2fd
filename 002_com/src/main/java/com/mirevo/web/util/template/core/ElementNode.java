/*
 * Base for template nodes: a fixed int type and a name, both set once by the constructor. The
 * fields are protected, so subclasses may read them directly.
 */
package com.mirevo.web.util.template.core;

/**
 * A node of a template or of its view logic: its type and its name. The types are 0 static
 * text, 1 variable, 3 block and -2147483645 the root.
 */
public class ElementNode {
    protected String eleName;
    protected int eleType;

    public ElementNode(int type, String name) {
        this.eleType = type;
        this.eleName = name;
    }

    public int getType() {
        return eleType;
    }

    public String getName() {
        return eleName;
    }
}
