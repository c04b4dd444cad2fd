// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.vctobject;

import java.util.List;

public class VCTOnScreenFilterInfo {

	public VCTOnScreenFilterInfo() {
	}

	public VCTOnScreenFilterInfo(List<String> list) {
	}

	public void setBoundFieldFormat(String string, String string2) {
	}
}
