/*
 * Holds parallel arrays of real values and their display texts, with single-value getters and a
 * setter for each array.
 */
package com.mirevo.web.beans;

/**
 * An item that holds values: the real values and the display texts of them, one for one.
 */
public interface Value {
	public Object[] getRealValue();

	public Object getSingleRealValue();

	public void setRealValue(Object[] real);

	public String[] getDispValue();

	public String getSingleDispValue();

	public void setDispValue(String[] dispVal);
}
