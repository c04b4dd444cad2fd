// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.dataservice.expression.unchecked;

public class UnCheckedOperatorImpl {

	public UnCheckedOperatorImpl() {
	}

	private Object operator;

	public UnCheckedOperatorImpl(Object object) {
		operator = object;
	}

	/** The operator as written. */
	public String toString() {
		return String.valueOf(operator);
	}
}
