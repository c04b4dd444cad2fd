// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene;

public class Event {

	public Event() {
	}

	public Object getParameter(String string) {
		return null;
	}
}
