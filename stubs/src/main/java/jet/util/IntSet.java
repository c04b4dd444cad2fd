// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.HashSet;
import java.util.Set;

/** A set of ints. */
public class IntSet {

	private final Set<Integer> values = new HashSet<>();

	public IntSet() {
	}

	/** Adds the ints of an int[], as IntVector.getAllElements gives them. */
	public void addAll(Object object) {
		for (int value : (int[]) object)
			values.add(value);
	}

	public boolean contains(int i) {
		return values.contains(i);
	}
}
