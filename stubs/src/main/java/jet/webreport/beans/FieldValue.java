// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class FieldValue {

	public FieldValue() {
	}

	public String getDispValue() {
		return null;
	}

	public <R> R getRealValue() {
		return null;
	}

	public void setMultiDispValue(String[] strings) {
	}

	public void setMultiRealValue(String[] strings) {
	}
}
