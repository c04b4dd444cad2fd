package com.mirevo.web.util;

import java.io.Serializable;
import java.util.Properties;

/**
 * Describes a relation of 2 objects.
 *
 */
public interface Relation extends Serializable {

    /** Gets the 'left' object of the pair, can be null. */
    public ID left();
    /** Gets the 'right' object of the pair, can be null. */
    public ID right();
    /** Gets a list of key/value pairs. */
    public Properties values();
    /** Called by system to indicate that the left object has been deleted. */
    void clearLeft();
}
