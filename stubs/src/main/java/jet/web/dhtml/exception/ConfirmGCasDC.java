// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.exception;

import java.util.Hashtable;

public class ConfirmGCasDC extends RuntimeException {

	public ConfirmGCasDC() {
	}

	public ConfirmGCasDC(Hashtable hashtable, String string, String string2) {
	}
}
