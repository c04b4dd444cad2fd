// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class ParameterInfo {

	public String[] limits;

	public int valueLength;

	public Object[] values;

	public ParameterInfo() {
	}

	public ParameterInfo(String string, String string2, String string3, Object object, Object object2, Object object3, Object object4) {
	}

	public String getFormat() {
		return null;
	}

	public Object getIndex() {
		return null;
	}

	public String getName() {
		return null;
	}

	public int getOperator() {
		return 0;
	}

	public Object getPrompt() {
		return null;
	}

	public String getType() {
		return null;
	}

	public void setDefaultValue(String string) {
	}

	public void setLimit(String string, int i) {
	}
}
