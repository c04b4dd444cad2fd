// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

public class ReportStructureInfo {

	public DataConatinerStructureNode dcStruRootNode;

	public ReportStructureInfo() {
	}

	public void addDataContainerStruNode(String string, String string2) {
	}

	public DataConatinerStructureNode getDCStructureRootNode() {
		return null;
	}

	public void removeDataContainerStruNode(String string) {
	}
}
