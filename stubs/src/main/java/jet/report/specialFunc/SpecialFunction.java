// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.specialFunc;

public class SpecialFunction {

	public SpecialFunction() {
	}

	public int getFunctionType() {
		return 0;
	}

	private int intervalUnit;

	public int getIntervalUnit() {
		return intervalUnit;
	}

	public void setIntervalUnit(int intervalUnit) {
		this.intervalUnit = intervalUnit;
	}
}
