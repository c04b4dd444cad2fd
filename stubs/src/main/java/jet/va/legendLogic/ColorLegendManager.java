// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.legendLogic;

import jet.report.vct.JetRptVCTDisplayType;

public class ColorLegendManager {

	public ColorLegendManager() {
	}

	public ColorLegendHandle getColorLegendHandle(short s, JetRptVCTDisplayType jetRptVCTDisplayType) {
		return null;
	}
}
