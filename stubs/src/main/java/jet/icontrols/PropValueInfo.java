// Stand-in for a class of the missing report engine, written from its callers.
package jet.icontrols;

public class PropValueInfo {

	public PropValueInfo() {
	}

	public Object getValueObj() {
		return null;
	}

	public int getValueType() {
		return 0;
	}
}
