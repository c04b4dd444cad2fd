// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.TreeMap;
import java.util.Vector;

/** A table of values by int key; its elements and keys in key order. */
public class IntKeyHashtable {

	private final TreeMap<Integer, Object> map = new TreeMap<Integer, Object>();

	public IntKeyHashtable() {
	}

	public Vector elements() {
		return new Vector(map.values());
	}

	public Object get(int i) {
		return map.get(i);
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public IntVector keys() {
		IntVector keys = new IntVector(map.size());
		for (int key : map.keySet())
			keys.addElement(key);
		return keys;
	}

	public void put(int i, Object object) {
		map.put(i, object);
	}

	public int size() {
		return map.size();
	}
}
