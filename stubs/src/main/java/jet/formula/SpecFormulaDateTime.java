// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class SpecFormulaDateTime extends SpecFormulaInfo {

	public SpecFormulaDateTime() {
	}

	public void setBenchmarkPoint(long l) {
	}

	public void setFirstDayOfWeek(Object object) {
	}

	public void setInterval(int i) {
	}

	public void setUnit(int i) {
	}

	public void setUseZoneOffset(boolean b) {
	}

	public void setZoneOffset(Object object) {
	}
}
