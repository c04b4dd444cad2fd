// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import jet.formula.SpecFormulaInfo;

public class JFilterCtrlInfo {

	public JFilterCtrlInfo() {
	}

	public JFilterCtrlInfo(JDataChannel[] jDataChannels, String[] strings, SpecFormulaInfo[] specFormulaInfos, boolean b) {
	}

	public void setAllowqualifyName(String[] strings) {
	}
}
