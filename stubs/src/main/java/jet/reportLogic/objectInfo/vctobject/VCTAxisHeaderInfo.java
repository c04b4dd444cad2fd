// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.vctobject;

public class VCTAxisHeaderInfo {

	public VCTAxisHeaderInfo() {
	}

	public VCTAxisHeaderInfo(boolean b) {
	}

	public void add(VCTAxisDBInfo vCTAxisDBInfo) {
	}
}
