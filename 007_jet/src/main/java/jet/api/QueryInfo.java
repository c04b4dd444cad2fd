/*
 * Keeps infos in a Vector in the order they were added or inserted.
 */
package jet.api;

import java.util.Vector;

/**
 * An ordered list of infos of one kind; the typed subclasses add and read AndInfo, JoinInfo or
 * QBEInfo items.
 */
public class QueryInfo {
	Vector infos;

	public QueryInfo() {
		infos = new Vector();
	}

	public QueryInfo(int capacity) {
		infos = new Vector(capacity);
	}

	public void add(Object info) {
		infos.addElement(info);
	}

	/**
	 * Returns false, inserting nothing, when i is outside 0..size.
	 */
	public boolean insert(Object info, int i) {
		// Index size appends: with 3 infos, i = 3 adds at the end, while i = 4 or -1 returns
		// false.
		if (i < 0 || i > infos.size())
			return false;
		infos.insertElementAt(info, i);
		return true;
	}

	public Object getInfo(int i) {
		return infos.elementAt(i);
	}

	/**
	 * Returns a new array, so changing it leaves the list unchanged.
	 */
	public Object[] getInfos() {
		return infos.toArray();
	}
}
