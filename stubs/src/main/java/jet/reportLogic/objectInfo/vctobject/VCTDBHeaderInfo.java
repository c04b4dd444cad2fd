// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.vctobject;

public class VCTDBHeaderInfo {

	public VCTDBHeaderInfo() {
	}

	public VCTDBHeaderInfo(String string, boolean b) {
	}
}
