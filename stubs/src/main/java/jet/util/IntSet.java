// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class IntSet {

	public IntSet() {
	}

	public void addAll(Object object) {
	}

	public boolean contains(int i) {
		return false;
	}
}
