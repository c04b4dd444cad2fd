// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

public class NLSValue {

	public NLSValue() {
	}

	public String getStringValue() {
		return null;
	}

	public boolean isEmptyValue() {
		return false;
	}
}
