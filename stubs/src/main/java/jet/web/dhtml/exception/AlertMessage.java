// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.exception;

public class AlertMessage extends RuntimeException {

	public AlertMessage() {
	}

	public AlertMessage(String string, String string2, String string3) {
	}
}
