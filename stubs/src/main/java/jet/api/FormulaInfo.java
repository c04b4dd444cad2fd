// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class FormulaInfo {

	public FormulaInfo() {
	}

	public FormulaInfo(String string, String string2, String string3) {
	}

	public Object getDescription() {
		return null;
	}

	public Object getExpression() {
		return null;
	}

	public String getName() {
		return null;
	}
}
