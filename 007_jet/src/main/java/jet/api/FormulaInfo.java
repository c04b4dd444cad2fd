/*
 * Value holder for a formula: three strings fixed by the constructor and read through getters,
 * none of them checked.
 */
package jet.api;

/**
 * Name, description and expression of a catalog formula.
 */
public class FormulaInfo {
	String name;
	String description;
	/**
	 * Kept as text; nothing here parses it.
	 */
	String expression;

	public FormulaInfo(String name, String description, String expression) {
		this.name = name;
		this.description = description;
		this.expression = expression;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getExpression() {
		return expression;
	}
}
