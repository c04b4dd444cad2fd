// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Arrays;

/** A growable list of ints. */
public class IntVector {

	private int[] data;

	private int count;

	public IntVector() {
		this(10);
	}

	public IntVector(int capacity) {
		data = new int[Math.max(capacity, 1)];
	}

	public void addElement(int value) {
		insertElementAt(value, count);
	}

	public boolean contains(int value) {
		for (int i = 0; i < count; i++)
			if (data[i] == value)
				return true;
		return false;
	}

	public int elementAt(int index) {
		if (index >= count)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
		return data[index];
	}

	/** The elements as an int[]. */
	public Object getAllElements() {
		return Arrays.copyOf(data, count);
	}

	public void insertElementAt(int value, int index) {
		if (count == data.length)
			data = Arrays.copyOf(data, count * 2);
		System.arraycopy(data, index, data, index + 1, count - index);
		data[index] = value;
		count++;
	}

	public boolean isEmpty() {
		return count == 0;
	}

	public void removeAllElements() {
		count = 0;
	}

	public int size() {
		return count;
	}

	public void trimToSize() {
		data = Arrays.copyOf(data, Math.max(count, 1));
	}
}
