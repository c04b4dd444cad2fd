// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.formula;

import java.util.Vector;
import jet.parameter.definition.ActionOnValueChange;
import jet.parameter.definition.ValueListSortInfo;

public class Definition {

	public Definition() {
	}

	public void defineSortInfo(int i, Vector vector) {
	}

	public ParamDesc getBindColumn() {
		return null;
	}

	public ValueListSortInfo getSortInfo() {
		return null;
	}

	public ActionOnValueChange getValueChangeAction() {
		return null;
	}

	public void setValueChangeAction(ActionOnValueChange actionOnValueChange) {
	}

	public void unDefineBindColumn() {
	}
}
