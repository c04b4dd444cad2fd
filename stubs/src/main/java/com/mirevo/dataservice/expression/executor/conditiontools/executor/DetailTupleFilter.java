// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.expression.executor.conditiontools.executor;

import com.mirevo.dataservice.relational.ITuple;

public class DetailTupleFilter {

	public DetailTupleFilter() {
	}

	public boolean filterTuple(ITuple iTuple) {
		return false;
	}
}
