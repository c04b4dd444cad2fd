// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.crosstabdata;

public class CTDimensionCursor {

	public CTDimensionCursor() {
	}

	public void beforeFirst() {
	}

	public Object getObject() {
		return null;
	}

	public boolean next() {
		return false;
	}

	public void toTotal() {
	}
}
