// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.group;

public class GroupInfo {

	public GroupInfo() {
	}

	public Object getGroupValue() {
		return null;
	}

	public String getMappingName() {
		return null;
	}

	public String getQualifiedName() {
		return null;
	}
}
