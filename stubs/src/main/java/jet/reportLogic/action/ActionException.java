// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.action;

public class ActionException extends RuntimeException {

	public ActionException() {
	}
}
