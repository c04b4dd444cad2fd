// Stand-in for a class of the missing report engine, written from its callers.
package jet.convert;

public class PropInfo {

	public PropInfo() {
	}

	public Object getValue() {
		return null;
	}

	public String toUnitString() {
		return null;
	}
}
