// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class IntVector {

	public IntVector() {
	}

	public IntVector(int i) {
	}

	public void addElement(int i) {
	}

	public boolean contains(int i) {
		return false;
	}

	public int elementAt(int i) {
		return 0;
	}

	public Object getAllElements() {
		return null;
	}

	public void insertElementAt(int i, int i2) {
	}

	public boolean isEmpty() {
		return false;
	}

	public void removeAllElements() {
	}

	public int size() {
		return 0;
	}

	public void trimToSize() {
	}
}
