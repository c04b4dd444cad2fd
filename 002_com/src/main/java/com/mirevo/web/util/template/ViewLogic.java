/*
 * getViewLogic finds a child logic by a node's name. The other methods read and set that logic's
 * visibility, value and repeat count, and put values into the shared context. Formatter turns a
 * value into text, given an index string.
 */
package com.mirevo.web.util.template;

/**
 * What a template shows: for each block and variable, by name, whether it is visible, its value
 * and how many times a block repeats; values may also come from the shared context.
 */
public interface ViewLogic {

	public void destroy();

	public Object getValue();

	public ViewLogic getViewLogic(String name);

	public void increase();

	public int iterations();

	public void putContextValue(String name, Object value);

	public void reset();

	public void setIterations(int count);

	public void setValue(Object value);

	public void setVisible(boolean visible);

	public boolean visible();

	/** Turns a value into the text written for it. */
	public static interface Formatter {

		public String format(Object value, String index);
	}
}
