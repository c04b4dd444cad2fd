// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class BLMeasureInfo {

	public BLMeasureInfo() {
	}

	public Object getAggField() {
		return null;
	}

	public Object getAggFunction() {
		return null;
	}

	public Object getDescription() {
		return null;
	}

	public Object getDisplayName() {
		return null;
	}

	public Object getName() {
		return null;
	}

	public Object getPrompt() {
		return null;
	}

	public String getRefMappingName() {
		return null;
	}
}
