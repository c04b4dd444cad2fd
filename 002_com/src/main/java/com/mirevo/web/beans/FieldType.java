// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

public interface FieldType {

	int CONSTANT = 0;

	int FORMULA = 0;

	int PARAMETER = 0;

	int REFERENCE = 0;

	int SPECIALFIELD = 0;
}
