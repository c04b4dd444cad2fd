// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

public class MappingNameBindInfo {

	public MappingNameBindInfo() {
	}

	public int getFieldIndex() {
		return 0;
	}

	public String getMappingName() {
		return null;
	}
}
