/*
 * Describes a category by name, display name and description, and collects its children, of any
 * type, in insertion order.
 */
package jet.api;

import java.util.Vector;

/**
 * A business-logic category to insert, with its child category, dimension, measure and detail
 * infos.
 */
public class BLCategoryInfo {
	String name;
	String displayName;
	String description;
	Vector children = new Vector();

	public BLCategoryInfo(String name, String displayName, String description) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the live vector, so changes made by the caller show up here.
	 */
	public Vector getChildren() {
		return children;
	}

	public void add(Object child) {
		children.addElement(child);
	}
}
