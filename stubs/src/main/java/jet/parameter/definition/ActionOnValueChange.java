// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.definition;

public class ActionOnValueChange {

	public ActionOnValueChange() {
	}

	public ActionOnValueChange(String string, Object object, Object object2, Object object3, int i, String string2) {
	}

	public String getBLName() {
		return null;
	}
}
