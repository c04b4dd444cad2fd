// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.ria;

public class ActionEvent {

	public ActionEvent() {
	}
}
