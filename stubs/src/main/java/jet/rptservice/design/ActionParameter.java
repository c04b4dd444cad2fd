// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import java.util.Hashtable;

// An engine action: its op code and the parameter table the caller filled (rpt_name, view_name, comp_name, ...).
public class ActionParameter {

	private int op;

	private Hashtable params = new Hashtable();

	public ActionParameter() {
	}

	public ActionParameter(int i, Hashtable hashtable) {
		op = i;
		if (hashtable != null)
			params = hashtable;
	}

	public int getActionId() {
		return op;
	}

	public Object get(String key) {
		return params.get(key);
	}

	public Hashtable getParameters() {
		return params;
	}

	public String getEngineKeyWord() {
		return null;
	}

	public String getRptName() {
		return (String) params.get("rpt_name");
	}

	public String getRptSetId() {
		return (String) params.get("rpt_set_id");
	}

	public String getViewName() {
		return (String) params.get("view_name");
	}

	public void setRestartUndoRedo(boolean b) {
	}
}
