// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.va.legendLogic;

import jet.report.vct.JetRptVCTDisplayType;

public class SizeLegendManager {

	public SizeLegendManager() {
	}

	public SizeLegendHandle getSizeLegendHandle(short s, JetRptVCTDisplayType jetRptVCTDisplayType, short s2) {
		return null;
	}
}
