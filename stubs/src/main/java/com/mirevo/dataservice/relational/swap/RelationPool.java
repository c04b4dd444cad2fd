// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.relational.swap;

import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.ITuple;

public class RelationPool {

	public RelationPool() {
	}

	public ARelation createRelation() {
		return null;
	}

	public ITuple createTuple() {
		return null;
	}
}
