// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

public class NLSValue {

	private String value;

	public NLSValue() {
	}

	public NLSValue(String value) {
		this.value = value;
	}

	public String getStringValue() {
		return value;
	}

	public boolean isEmptyValue() {
		return value == null || value.isEmpty();
	}
}
