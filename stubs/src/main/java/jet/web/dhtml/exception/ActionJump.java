// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.exception;

import java.util.Hashtable;

public class ActionJump extends RuntimeException {

	public ActionJump() {
	}

	public void setModifiedParam(Hashtable hashtable) {
	}
}
