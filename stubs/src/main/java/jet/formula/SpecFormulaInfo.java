// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class SpecFormulaInfo {

	public SpecFormulaInfo() {
	}

	public int getIntervalType() {
		return 0;
	}

	public String getOtherGroupName() {
		return null;
	}

	public Object getType() {
		return null;
	}

	protected int unit;

	public int getUnit() {
		return unit;
	}

	public boolean isKeepNullGroup() {
		return false;
	}

	public void setKeepNullGroup(Object object) {
	}

	public void setOtherGroupName(Object object) {
	}
}
