// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.expression;

import jet.dataengine.api.expression.IExpressionFactory;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;

public class ExpressionFactoryImpl implements IExpressionFactory {

	public ExpressionFactoryImpl() {
	}

	public ExpressionFactoryImpl(JetUUniverse jetUUniverse, String string, BLNode bLNode) {
	}
}
