// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.relational;

public class ARelation {

	public ARelation() {
	}

	public Object getCurrentRowID() {
		return null;
	}

	public boolean next() {
		return false;
	}

	public int size() {
		return 0;
	}
}
