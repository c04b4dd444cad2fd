/*
 * Stores each resource twice: by position in rscs and by upper-cased name in info. insert keeps
 * the two in step.
 */
package jet.api;

import java.util.Hashtable;
import jet.universe.JetUDBTreeNode;

/**
 * The catalog resources of one class that a report uses, rscs[0..length) in order, with info
 * mapping each upper-cased resource name to its resource. A resource whose name is already held is
 * not added again.
 */
public class Resources {
	public JetUDBTreeNode[] rscs = new JetUDBTreeNode[8];
	public int length;
	public Hashtable info = new Hashtable();

	public Resources() {
	}

	public void add(JetUDBTreeNode resource) {
		insert(resource, length);
	}

	public void insert(JetUDBTreeNode resource, int i) {
		// Upper-casing the name makes "Orders" and "ORDERS" the same key, so the second is
		// skipped.
		String name = resource.getResourceName().toUpperCase();
		// A duplicate returns before any growth or shift, so length stays as it was.
		if (info.get(name) != null)
			return;
		// A full array doubles: the ninth resource moves 8 entries into 16 slots.
		if (length == rscs.length) {
			JetUDBTreeNode[] more = new JetUDBTreeNode[length * 2];
			System.arraycopy(rscs, 0, more, 0, length);
			rscs = more;
		}
		// Shifts the tail right by one: inserting at 1 with length 3 moves entries 1..2 to 2..3.
		System.arraycopy(rscs, i, rscs, i + 1, length - i);
		rscs[i] = resource;
		length++;
		info.put(name, resource);
	}

	public JetUDBTreeNode get(int i) {
		return rscs[i];
	}
}
