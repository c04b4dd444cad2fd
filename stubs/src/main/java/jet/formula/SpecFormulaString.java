// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class SpecFormulaString extends SpecFormulaInfo {

	public SpecFormulaString() {
	}

	public int getLength() {
		return 0;
	}

	public void setCaseSensitive(Object object) {
	}

	public void setConvertGroupName(Object object) {
	}

	public void setIntervalType(Object object) {
	}

	public void setLength(int i) {
	}
}
