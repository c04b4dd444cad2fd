// Stand-in for a class of the missing report engine, written from its callers.
// A growable list of ints.
package jet.util;

import java.util.Arrays;

public class IntVector {

	private int[] data;

	private int n;

	public IntVector() {
		this(10);
	}

	public IntVector(int i) {
		data = new int[Math.max(i, 1)];
	}

	public void addElement(int i) {
		insertElementAt(i, n);
	}

	public boolean contains(int i) {
		for (int k = 0; k < n; k++)
			if (data[k] == i)
				return true;
		return false;
	}

	public int elementAt(int i) {
		if (i >= n)
			throw new ArrayIndexOutOfBoundsException(i);
		return data[i];
	}

	public Object getAllElements() {
		return Arrays.copyOf(data, n);
	}

	public void insertElementAt(int i, int i2) {
		if (n == data.length)
			data = Arrays.copyOf(data, n * 2);
		System.arraycopy(data, i2, data, i2 + 1, n - i2);
		data[i2] = i;
		n++;
	}

	public boolean isEmpty() {
		return n == 0;
	}

	public void removeAllElements() {
		n = 0;
	}

	public int size() {
		return n;
	}

	public void trimToSize() {
		data = Arrays.copyOf(data, Math.max(n, 1));
	}
}
