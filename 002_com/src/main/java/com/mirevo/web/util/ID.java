package com.mirevo.web.util;

import java.io.Serializable;

/**
 * A key that names an object. Two IDs are equal when they name the same object, so an ID can be a
 * hash key; toString gives its text form.
 */
public interface ID extends Serializable {
}
