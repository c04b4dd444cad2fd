package com.mirevo.web.beans;

import com.mirevo.web.WRException;

/**
 * The listener receives the concrete JNodeImpl, not the JNode interface.
 */
public interface JNodeListener {
    /**
     * Run on creating a resource node.
     * 
     * @param co
     *            the node being created.
     */
    public boolean onCteating(JNodeImpl co) throws WRException;
}
