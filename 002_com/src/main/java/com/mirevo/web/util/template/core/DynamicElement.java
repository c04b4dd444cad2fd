/*
 * Keeps a block's child nodes in the order they are appended and hands them out through iterator,
 * so a walk over the tree follows template order. destroy recurses into every child before
 * clearing the list, so destroying the root tears down the whole tree.
 */
package com.mirevo.web.util.template.core;

import com.mirevo.web.util.template.Templates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A block of a template (between BEGIN and END markers), or the root, with its children.
 */
public class DynamicElement extends Templates {
    private List children = new ArrayList();

    public DynamicElement(int type, String name) {
        super(type, name);
    }

    public void append(Templates child) {
        children.add(child);
    }

    public Iterator iterator() {
        return children.iterator();
    }

    public void destroy() {
        for (Iterator iter = children.iterator(); iter.hasNext();)
            ((Templates) iter.next()).destroy();
        children.clear();
    }
}
