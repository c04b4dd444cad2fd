// Stand-in for a class of the missing report engine, written from its callers.
// A mapping name bound to a field of a result set (counted from 1).
package jet.dataengine.api.query;

public class MappingNameBindInfo {

	private String mappingName;

	private int fieldIndex;

	public MappingNameBindInfo(String mappingName, int fieldIndex) {
		this.mappingName = mappingName;
		this.fieldIndex = fieldIndex;
	}

	public int getFieldIndex() {
		return fieldIndex;
	}

	public String getMappingName() {
		return mappingName;
	}
}
