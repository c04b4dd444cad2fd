// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class BLDetailInfo {

	public BLDetailInfo() {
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

	public Object getRefMappingName() {
		return null;
	}
}
