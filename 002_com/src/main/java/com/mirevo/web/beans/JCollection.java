// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import java.util.Collection;
import java.util.Iterator;

public class JCollection implements Collection, ResultObject {

	public JCollection() {
	}

	public JCollection(Collection<DoctagDef> collection) {
	}

	public boolean add(Object object) {
		return false;
	}

	public boolean addAll(Collection collection) {
		return false;
	}

	public void addAll(Object object) {
	}

	public void clear() {
	}

	public boolean contains(Object object) {
		return false;
	}

	public boolean containsAll(Collection collection) {
		return false;
	}

	public boolean equals(Object object) {
		return false;
	}

	public Object get(int i) {
		return null;
	}

	public int hashCode() {
		return 0;
	}

	public boolean isEmpty() {
		return false;
	}

	public Iterator iterator() {
		return null;
	}

	public boolean remove(Object object) {
		return false;
	}

	public boolean removeAll(Collection collection) {
		return false;
	}

	public boolean retainAll(Collection collection) {
		return false;
	}

	public int size() {
		return 0;
	}

	public Object[] toArray() {
		return null;
	}

	public Object[] toArray(Object[] objects) {
		return null;
	}
}
