// stubgen draft: the project's own class, to be written for real from its callers.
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
