/*
 * Defines the integer codes 1 to 5 for the kinds of data item; FieldTypes wraps each code in a
 * named constant and continues the numbering from 6.
 */
package com.mirevo.web.beans;

/**
 * The kinds of data item an atom may be. The codes are those of ResourceTypes, so an atom's
 * field type and resource type compare with the same constants.
 */
public interface FieldType {
	int CONSTANT = 1;
	int SPECIALFIELD = 2;
	int REFERENCE = 3;
	int PARAMETER = 4;
	int FORMULA = 5;
}
