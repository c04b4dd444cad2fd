// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.expression.unchecked;

public class UnCheckedOperatorImpl {

	public UnCheckedOperatorImpl() {
	}

	public UnCheckedOperatorImpl(Object object) {
	}
}
