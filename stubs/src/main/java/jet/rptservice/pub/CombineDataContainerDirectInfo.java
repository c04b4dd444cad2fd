// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

public class CombineDataContainerDirectInfo extends DataContainerDirectInfo {

	public CombineDataContainerDirectInfo() {
	}

	public CombineDataContainerDirectInfo(DataContainerDirectInfo dataContainerDirectInfo) {
	}
}
