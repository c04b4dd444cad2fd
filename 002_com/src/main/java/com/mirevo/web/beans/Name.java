/*
 * Declares accessors for the three names of an item: the instance name used as its key, the
 * display name and the qualified display name.
 */
package com.mirevo.web.beans;

/**
 * A named item: the instance name is the key, the display name the text shown for it, and the
 * qualified display name the display name with its owner's.
 */
public interface Name {
	public String getInstName();

	public void setInstName(String name);

	public String getDispName();

	public void setDispName(String dispName);

	public String getQualifyDispName();

	public void setQualifyDispName(String name);
}
