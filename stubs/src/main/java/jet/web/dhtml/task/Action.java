// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.task;

import java.util.Hashtable;
import jet.JDException;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.util.ActionParam;

public class Action {

	public JDException e;

	public Action() {
	}

	public Action(DHTMLClientService dHTMLClientService, ActionParam actionParam) {
	}

	public Hashtable getResult() {
		return null;
	}

	public String getTaskId() {
		return null;
	}

	public boolean isAlive() {
		return false;
	}

	public void start() {
	}
}
