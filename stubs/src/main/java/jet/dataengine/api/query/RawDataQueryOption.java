// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

public class RawDataQueryOption {

	public RawDataQueryOption() {
	}

	public void setDistinct(boolean b) {
	}

	public void setMaxRecords(int i) {
	}
}
