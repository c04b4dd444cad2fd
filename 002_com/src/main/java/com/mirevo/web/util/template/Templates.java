/*
 * Base of the template node tree. Leaf nodes keep the defaults here, with no text, no children and
 * a destroy that does nothing, while subclasses override getStaticText or iterator. lastModified
 * is plain state with no checks and stays 0 until setLastModified is called.
 */
package com.mirevo.web.util.template;

import com.mirevo.web.util.template.core.ElementNode;

import java.util.Collections;
import java.util.Iterator;

/**
 * A node of a parsed template (the File Model): static text, a variable, a block or the root.
 * Only blocks and the root have children; only static text has text.
 */
public abstract class Templates extends ElementNode {
    private long lastModified;

    protected Templates(int type, String name) {
        super(type, name);
    }

    public String getStaticText() {
        return null;
    }

    /** The children, in template order. */
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    /** The time of the template file this model was parsed from. */
    public long lastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void destroy() {
    }
}
