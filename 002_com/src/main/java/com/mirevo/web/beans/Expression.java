// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import java.util.List;

public class Expression {

	public Expression() {
	}

	public Expression(Object object) {
	}

	public Expression addExpression(Expression expression) {
		return null;
	}

	public void destroy() {
	}

	public Atom getAtom() {
		return null;
	}

	public List getExpressions() {
		return null;
	}

	public String getOP() {
		return null;
	}

	public boolean isAtom() {
		return false;
	}

	public static Expression parse(Object object) {
		return null;
	}

	public void setOP(String string) {
	}

	public Object toJSONObject() {
		return null;
	}
}
