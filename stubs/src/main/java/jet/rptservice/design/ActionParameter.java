// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import java.util.Hashtable;

public class ActionParameter {

	public ActionParameter() {
	}

	public ActionParameter(int i, Hashtable hashtable) {
	}

	public String getEngineKeyWord() {
		return null;
	}

	public String getRptName() {
		return null;
	}

	public String getRptSetId() {
		return null;
	}

	public String getViewName() {
		return null;
	}

	public void setRestartUndoRedo(boolean b) {
	}
}
