/*
 * Holds a display name and boolean properties by name; setting the same name again replaces its
 * value.
 */
package jet.api;

import java.util.Hashtable;

/**
 * The group field of a table group: its display name and property values.
 */
public class GroupFieldInfo {
	String displayName;
	Hashtable properties = new Hashtable();

	public GroupFieldInfo() {
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * A null name throws, because Hashtable refuses null keys.
	 */
	public void setPropertyValue(String name, boolean value) {
		properties.put(name, Boolean.valueOf(value));
	}
}
