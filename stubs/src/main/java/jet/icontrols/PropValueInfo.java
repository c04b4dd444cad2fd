// Stand-in for a class of the missing report engine, written from its callers.
package jet.icontrols;

// A property value given to the engine.
public class PropValueInfo {

	private Object value;

	private Object changeBy;

	public PropValueInfo() {
	}

	public PropValueInfo(Object value) {
		this.value = value;
	}

	// A value taken at run time from the object (a field, a formula) named.
	public static PropValueInfo changeBy(Object name) {
		PropValueInfo v = new PropValueInfo();
		v.changeBy = name;
		return v;
	}

	public Object getChangeBy() {
		return changeBy;
	}

	public Object getValueObj() {
		return value;
	}

	public int getValueType() {
		return 0;
	}
}
