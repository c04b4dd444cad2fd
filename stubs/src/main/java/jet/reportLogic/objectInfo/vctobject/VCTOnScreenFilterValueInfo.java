// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.vctobject;

import java.util.List;

public class VCTOnScreenFilterValueInfo {

	public VCTOnScreenFilterValueInfo() {
	}

	public void setInclude(boolean b) {
	}

	public void setSelectAll(boolean b) {
	}

	public void setValues(List list) {
	}
}
