/*
 * Declares no members beyond those it inherits from BLField.
 */
package com.mirevo.web.data;

public interface Field extends BLField {

}
