// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.expression.executor.conditiontools;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.context.IExpressionContext;
import com.mirevo.dataservice.relational.ITuple;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

public class TupleFilterTool {

	public TupleFilterTool() {
	}

	public boolean filteTuple(ITuple iTuple) {
		return false;
	}

	public static TupleFilterTool getInstance(ITupleExpression iTupleExpression, JRelationMetaData jRelationMetaData, AttributeContainer attributeContainer, IExpressionContext iExpressionContext) {
		return null;
	}
}
