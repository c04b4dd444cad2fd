// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.specialFunc;

public class SpecialFunction {

	public SpecialFunction() {
	}

	public int getFunctionType() {
		return 0;
	}

	public int getIntervalUnit() {
		return 0;
	}
}
