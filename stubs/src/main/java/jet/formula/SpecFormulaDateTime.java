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

	// The interval unit: a java.util.Calendar field (YEAR, MONTH, WEEK_OF_YEAR, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND).
	public void setUnit(int i) {
		unit = i;
	}

	public void setUseZoneOffset(boolean b) {
	}

	public void setZoneOffset(Object object) {
	}
}
