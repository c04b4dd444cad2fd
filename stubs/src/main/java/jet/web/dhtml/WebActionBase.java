// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.Hashtable;
import jet.JDException;

public class WebActionBase {

	public WebActLogic actLogic;

	public DHTMLService service;

	public WebActionBase() {
	}

	public Hashtable doAction(String string, DHTMLWebAction.WebActionInfo webActionInfo, String string2, String string3, String string4) throws JDException {
		return null;
	}

	public void init() {
		if (actLogic == null)
			actLogic = new WebActLogic();
	}
}
