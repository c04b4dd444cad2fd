// Stand-in for a class of the missing report engine, written from its callers.
package jet.convert;

public class UnitNumberInfo {

	public UnitNumberInfo() {
	}

	public Object getUnit() {
		return null;
	}
}
