// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class DHTMLToolkit {

	public DHTMLToolkit() {
	}
}
