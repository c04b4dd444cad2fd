// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.expression.executor.conditiontools;

import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import jet.dataengine.api.expression.IExpression;

public class TupleFilterFactory {

	public TupleFilterFactory() {
	}

	public static DetailTupleFilter getFilter(IExpression iExpression, Object object) {
		return null;
	}
}
