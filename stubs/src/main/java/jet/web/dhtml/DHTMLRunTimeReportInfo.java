// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class DHTMLRunTimeReportInfo {

	public DHTMLRunTimeReportInfo() {
	}

	public void put(String string, String string2) {
	}
}
