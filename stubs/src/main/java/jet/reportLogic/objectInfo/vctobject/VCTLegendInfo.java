// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.vctobject;

import java.util.List;

public class VCTLegendInfo {

	public VCTLegendInfo() {
	}

	public VCTLegendInfo(List<VCTLegendPatternInfo> list, int i) {
	}
}
