/*
 * Wraps the Hashtable that setInfo stores; it stays null until setInfo is called.
 */
package jet.api;

import java.util.Hashtable;

/**
 * The properties of a catalog object, as getObjectInfo hands them back.
 */
public class ObjectInfo {
	Hashtable info;

	public ObjectInfo() {
	}

	public void setInfo(Hashtable info) {
		this.info = info;
	}
}
