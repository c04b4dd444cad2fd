/*
 * Mutable holder filled through setters after the no-argument constructor, so every field starts
 * as null. The condition is kept twice: as the engine expression and as an ExpressionNode tree.
 * When reading the condition failed, the ConditionException is kept alongside them.
 */
package jet.api;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

/**
 * A named business-logic filter: its name, title, description, and condition both as the engine
 * expression and as an ExpressionNode tree. exception holds the error if the condition could not
 * be read.
 */
public class BLFilterInformation {
	String name;
	String displayName;
	String description;
	ExpressionNode expression;
	IExpression iExpression;
	ConditionException exception;

	public BLFilterInformation() {
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the tree given to setExpressionNode; the engine expression and the exception have
	 * setters but no getters here.
	 */
	public ExpressionNode getExpression() {
		return expression;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpressionNode(ExpressionNode expression) {
		this.expression = expression;
	}

	public void setIExpression(IExpression iExpression) {
		this.iExpression = iExpression;
	}

	public void setException(ConditionException exception) {
		this.exception = exception;
	}
}
