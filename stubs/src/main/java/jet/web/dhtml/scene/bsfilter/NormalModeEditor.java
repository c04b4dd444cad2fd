// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.web.dhtml.scene.bsfilter;

import jet.web.dhtml.scene.filter.Condition;

public class NormalModeEditor {

	public NormalModeEditor() {
	}

	public Condition getRootCondition() {
		return null;
	}
}
