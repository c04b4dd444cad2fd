// Stand-in for a class of the missing report engine, written from its callers.
package jet.icontrols;

// A property value given to the engine.
public class PropValueInfo {

	private Object value;

	public PropValueInfo() {
	}

	public PropValueInfo(Object value) {
		this.value = value;
	}

	public Object getValueObj() {
		return value;
	}

	public int getValueType() {
		return 0;
	}
}
