// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.lc;

import jet.controls.JetObject;

public class Content {

	public Content() {
	}

	public JetObject getDataSource() {
		return null;
	}

	public Object getPrintPageSetting() {
		return null;
	}
}
