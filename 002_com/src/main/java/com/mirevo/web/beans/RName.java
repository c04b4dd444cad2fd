/*
 * Wraps a resource name so it can be listed and serialized.
 */
package com.mirevo.web.beans;

import java.io.Serializable;

/**
 * The name of a resource, as a dialog lists it.
 */
public final class RName implements Serializable {
    private String name;

    private static final long serialVersionUID = 1L;

    public RName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Lists show the name itself; a null name gives a null string.
     */
    public String toString() {
        return name;
    }
}
