package com.mirevo.web.util;

import java.util.Properties;

/** Describes a relation of 2 objects. */
final class RelationImpl implements Relation, Discardable {

    private static final long serialVersionUID = -3324783751709402427L;

    ID left;
    ID right;
    Properties  values;


    public RelationImpl(ID left, ID right) {
        this.left = left;
        this.right = right;
        this.values = new Properties();
    }

    /** Gets the 'left' object of the pair, can be null. */
    public ID left() {
        return left;
    }

    /** Gets the 'right' object of the pair, can be null. */
    public ID right() {
        return right;
    }

    /** Called by system to indicate that the left object has been deleted. */
    public void clearLeft() {
        left = null;
    }

    /** Gets a list of key/value pairs. */
    public Properties values() {
        return values;
    }

    public void setValue(String prop, String value) {
        values.setProperty(prop, value);
    }

    /**
     * After this, values is null: values() returns null and setValue throws NullPointerException.
     * It is called only after the relation leaves its table.
     */
    public void destroy() {
        values.clear();
        values = null;
    }
}
