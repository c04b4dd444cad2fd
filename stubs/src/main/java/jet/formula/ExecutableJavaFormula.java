// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class ExecutableJavaFormula extends JavaFormula {

	public ExecutableJavaFormula() {
	}
}
